package com.shared.client.swing.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor with a text field and accessory buttons before and after it, for example a
 * button that opens a chooser.
 */
public abstract class ChooserCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * The key that triggers the chooser button while the text field has the focus.
     */
    public static final KeyStroke KEYSTROKE_INVOKE = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);

    protected JTextField _textField;
    private JPanel panel;
    private JTable table;

    protected ChooserCellEditor() {
        _textField = new JTextField();
        _textField.setBorder(BorderFactory.createEmptyBorder());
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    /**
     * Called when the editor is first used in a table.
     */
    protected void initTable(JTable table) {
    }

    protected abstract void addAccessoriesBefore(List<JComponent> accessoryList);

    protected abstract void addAccessoriesAfter(List<JComponent> accessoryList);

    /**
     * Creates a small button with the given tool tip that is also triggered by the key stroke in
     * the text field.
     */
    protected JButton createChooserButton(ActionListener listener, String toolTip, KeyStroke keyStroke) {
        final JButton button = new JButton("...");
        button.setToolTipText(toolTip);
        button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        button.setFocusable(false);
        button.addActionListener(listener);
        if (keyStroke != null) {
            _textField.getInputMap().put(keyStroke, "invokeChooser");
            _textField.getActionMap().put("invokeChooser", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    button.doClick();
                }
            });
        }
        return button;
    }

    /**
     * Selects the whole text and puts the focus into the text field.
     */
    protected void selectAll() {
        _textField.selectAll();
        _textField.requestFocusInWindow();
    }

    private JPanel createPanel() {
        JPanel result = new JPanel(new BorderLayout());
        List<JComponent> before = new ArrayList<JComponent>();
        addAccessoriesBefore(before);
        List<JComponent> after = new ArrayList<JComponent>();
        addAccessoriesAfter(after);
        result.add(createBox(before), BorderLayout.WEST);
        result.add(_textField, BorderLayout.CENTER);
        result.add(createBox(after), BorderLayout.EAST);
        return result;
    }

    private Box createBox(List<JComponent> components) {
        Box box = new Box(BoxLayout.X_AXIS);
        for (JComponent component : components) {
            box.add(component);
        }
        return box;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (this.table != table) {
            this.table = table;
            initTable(table);
        }
        if (panel == null) {
            panel = createPanel();
        }
        _textField.setText(value == null ? "" : value.toString());
        return panel;
    }

    public Object getCellEditorValue() {
        return _textField.getText();
    }
}
