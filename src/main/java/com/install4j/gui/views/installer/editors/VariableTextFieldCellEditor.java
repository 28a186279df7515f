/*
 * Text field cell editor whose field is wrapped in a panel built by the TableModelContext. Each
 * edit sets the variable-selection client properties on the field, marks its button as not
 * focusable and makes the panel pass focus on to the field. The editor listens to its own field's
 * focus and selects all text when focus is gained, except right after a temporary focus loss.
 */
package com.install4j.gui.views.installer.editors;

import com.shared.gui.variables.TableModelContext;
import com.jidesoft.grid.TextFieldCellEditor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class VariableTextFieldCellEditor extends TextFieldCellEditor implements FocusListener {

    private TableModelContext beansTab;
    /**
     * Set on each focus loss and read on the next gain. For example, returning after a temporary
     * loss, such as to a popup, keeps the caret and selection instead of selecting everything.
     */
    private boolean temporaryFocusLoss;
    private boolean showInstallerRuntimeVariables;
    private boolean showI18nVariables;


    public VariableTextFieldCellEditor(TableModelContext beansTab) {
        // Defaults to String values with both variable groups shown.
        this(String.class, beansTab);
    }

    public VariableTextFieldCellEditor(Class aClass, TableModelContext beansTab) {
        this(aClass, beansTab, true, true);
    }

    public VariableTextFieldCellEditor(Class aClass, TableModelContext beansTab, boolean showInstallerRuntimeVariables, boolean showI18nVariables) {
        super(aClass);
        this.beansTab = beansTab;
        this.showInstallerRuntimeVariables = showInstallerRuntimeVariables;
        this.showI18nVariables = showI18nVariables;
    }

    protected JTextField createTextField() {
        JTextField textField = super.createTextField();
        textField.addFocusListener(this);
        return textField;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        applyTextFieldProperties(textField);
        // Set after applyTextFieldProperties, so a subclass that sets this property there is
        // overridden.
        textField.putClientProperty("buttonFocussable", Boolean.FALSE);
        JComponent panel = beansTab.buildTextField(textField);
        applyFocusTraversalPolicy(panel);
        return panel;
    }

    protected void applyTextFieldProperties(JTextField textField) {
        if (showInstallerRuntimeVariables) {
            textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        }
        if (showI18nVariables) {
            textField.putClientProperty("showI18nVariables", Boolean.TRUE);
        }
    }

    protected void applyFocusTraversalPolicy(JComponent panel) {
        // The panel accepts focus only to hand it straight to the text field.
        panel.setFocusable(true);
        panel.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                _textField.requestFocus();
            }
        });
    }

    public void focusGained(FocusEvent e) {
        if (!temporaryFocusLoss) {
            _textField.setSelectionStart(0);
            _textField.setSelectionEnd(_textField.getText().length());
            _textField.requestFocus();
        }
    }

    public void focusLost(FocusEvent e) {
        temporaryFocusLoss = e.isTemporary();
    }
}
