package com.install4j.gui.views.tree;

import com.framework.common.swing.EditableView;
import com.shared.gui.variables.TableModelContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits text in a text field, as a table cell editor or, without a table, as a plain field
 * component. The edit policy may refuse the edited text before it is committed. The component is
 * built by createEditorComponent, by default the text field with a variable selector button.
 */
public class TableTextCellEditor extends AbstractCellEditor implements TableCellEditor, EditableView {
    private JTextField textField;
    private EditableView.EditPolicy editPolicy;
    private JTable table;
    private TableModelContext context;
    private JComponent component;
    private Object oldValue;

    public TableTextCellEditor(JTextField textField, EditableView.EditPolicy editPolicy, JTable table, TableModelContext context) {
        this(textField, editPolicy, table, context, true);
    }

    /**
     * With init false, the subclass calls initialize once its own fields are set.
     */
    protected TableTextCellEditor(JTextField textField, EditableView.EditPolicy editPolicy, JTable table, TableModelContext context, boolean init) {
        this.textField = textField;
        this.editPolicy = editPolicy;
        this.table = table;
        this.context = context;
        if (init) {
            initialize(textField, editPolicy);
        }
    }

    protected void initialize(JTextField textField, EditableView.EditPolicy editPolicy) {
        this.textField = textField;
        this.editPolicy = editPolicy;
        component = createEditorComponent(textField);
        if (table != null) {
            // Enter in a table cell commits the edit.
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
        }
    }

    protected JComponent createEditorComponent(JTextField editor) {
        return context != null ? context.buildTextField(editor) : editor;
    }

    public JTextField getTextField() {
        return textField;
    }

    /**
     * The component that contains the text field and its buttons.
     */
    public JComponent getComponent() {
        return component;
    }

    public JTable getTable() {
        return table;
    }

    public void setText(Object text) {
        textField.setText(text == null ? "" : text.toString());
    }

    public Object getCellEditorValue() {
        return textField.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        oldValue = value;
        setText(value);
        return component;
    }

    @Override
    public boolean stopCellEditing() {
        if (editPolicy != null && !editPolicy.allowsEdit(this, textField.getText(), oldValue)) {
            return false;
        }
        return super.stopCellEditing();
    }
}
