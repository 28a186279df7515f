/*
 * Table cell editor that shows a property value in a combo box whose button opens a dialog editor
 * instead of a popup. Each edit records the row's Property. showEditorDialog later passes that
 * Property and the combo's current value to the dialog, and writes the dialog's value back unless
 * it was cancelled. Dialogs come from a subclass-supplied cache, one per BeanConfigPanel. In
 * single-line mode the field shows only the first line but keeps the full text for commit.
 */
package com.install4j.gui.views.installer.editors;

import com.shared.lib.swing.KeyBindings;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.MultilineStringComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public abstract class DialogComboBoxCellEditor<T extends AbstractPropertyEditor> extends AbstractComboBoxCellEditor {

    private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    /**
     * Space opens the dialog in single-line mode; multiline mode uses Alt+E instead, because there
     * the field is editable and space has to type a character.
     */
    private static final KeyStroke spaceKeyStroke = KeyStroke.getKeyStroke(' ');
    private static final KeyStroke editKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK);

    private BeanConfigPanel beansTab;
    private boolean multiline;
    private Property property;

    protected DialogComboBoxCellEditor(BeanConfigPanel beansTab, boolean multiline) {
        this.beansTab = beansTab;
        this.multiline = multiline;
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
        // Only multiline editors accept typing; single-line ones change their value through the
        // dialog.
        _comboBox.setEditable(multiline);
    }

    protected abstract WeakHashMap<BeanConfigPanel, T> getDialogCache();

    protected abstract T createDialog();

    public AbstractComboBox createAbstractComboBox() {
        return new MultilineEditorComboBox();
    }

    protected BeanConfigPanel getBeansTab() {
        return beansTab;
    }

    protected Property getProperty() {
        return property;
    }

    protected T getOrCreateDialog() {
        WeakHashMap<BeanConfigPanel, T> dialogCache = getDialogCache();
        // A dialog is shared by every editor that uses the same cache and panel; weak keys let a
        // panel's dialog be dropped once the panel itself is no longer referenced.
        T editor = dialogCache.get(beansTab);
        if (editor == null) {
            editor = createDialog();
            dialogCache.put(beansTab, editor);
        }
        return editor;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        PropertyTableModel model = (PropertyTableModel) table.getModel();
        // Kept for showEditorDialog, which runs later from the button or the key action.
        property = model.getPropertyAt(row);
        _comboBox.setType(property.getType());
        _comboBox.setSelectedItem(value);
        _comboBox.setBorder(BorderFactory.createEmptyBorder());
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    private void showEditorDialog(AbstractComboBox comboBox) {
        AbstractPropertyEditor dialog = getOrCreateDialog();
        dialog.setProperty(property);
        // Commit first so that text typed into the field becomes the selected item copied into the
        // dialog.
        comboBox.commitEdit();
        dialog.setEditorValue(comboBox.getSelectedItem());
        // Auto-save stays suspended while the dialog is shown, and the finally block restores it
        // even if showing the dialog throws.
        beansTab.getContext().setSuspendAutoSave(true);
        try {
            dialog.setVisible(true);
        } finally {
            beansTab.getContext().setSuspendAutoSave(false);
        }
        // The result is read after setVisible returns. A single-line edit ends the cell edit at
        // once, while a multiline edit stays open for more typing.
        if (!dialog.isCancelled()) {
            comboBox.setSelectedItem(dialog.getEditorValue());
            if (!multiline) {
                stopCellEditing();
            }
        }
    }

    private class MultilineEditorComboBox extends MultilineStringComboBox {
        private String lastText;

        private MultilineEditorComboBox() {
            _popupButton.setToolTipText("Edit" + KeyBindings.getShortcutText(getEditKeyStroke()));
            ((JComponent)_editor).setBorder(ContextSensitiveCellEditor.DEFAULT_CELL_EDITOR_BORDER);
        }

        protected void showPopupPanel() {
            showEditorDialog(this);
        }

        /**
         * No popup is built; the popup button, through showPopupPanel, opens the dialog instead.
         */
        public PopupPanel createPopupComponent() {
            return null;
        }

        public EditorComponent createEditorComponent() {
            EditorComponent editorComponent = new DefaultTextFieldEditorComponent(this, String.class) {
                // In single-line display the full text is kept in lastText and returned by
                // getText, so committing the shortened display does not cut the value down to its
                // first line.
                public void setText(String text) {
                    if (multiline) {
                        super.setText(text);
                    } else {
                        super.setText(firstLine(text));
                        lastText = text;
                    }
                }

                public String getText() {
                    if (multiline) {
                        return super.getText();
                    } else {
                        return lastText;
                    }
                }
            };
            editorComponent.setBorder(emptyBorder);

            JComponent component = (JComponent)editorComponent.getEditorComponent();
            // A fresh object serves as the binding key, so it cannot collide with any other entry
            // in the action map.
            Object editAction = new Object();
            component.getInputMap(JComponent.WHEN_FOCUSED).put(getEditKeyStroke(), editAction);
            component.getActionMap().put(editAction, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    showEditorDialog(MultilineEditorComboBox.this);
                }
            });

            return editorComponent;
        }

        /**
         * Traced: "a\nb" gives "a [...]"; "\n\nx" skips the blank lines and gives "x [...]"; "a\n"
         * gives "a" because split drops trailing empty strings; " \n " has no non-blank line and
         * gives "".
         */
        private String firstLine(String s) {

            String[] lines = s.split("\n");

            if (lines.length == 1) {
                return lines[0];
            } else {
                for (String line : lines) {
                    if (line.trim().length() > 0) {
                        return line + " [...]";
                    }
                }
            }

            return "";
        }

        private KeyStroke getEditKeyStroke() {
            return multiline ? editKeyStroke : spaceKeyStroke;
        }
    }
}
