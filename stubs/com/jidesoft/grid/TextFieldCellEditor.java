/*
 * Stand-in for JIDE's com.jidesoft.grid.TextFieldCellEditor (not in jide-oss): edits a value of
 * the given type as text in a text field, converting through the editor's converter. Text that
 * the converter cannot read keeps the editor open; unchanged text keeps the original value.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellEditor extends ContextSensitiveCellEditor {

    protected JTextField _textField;

    private Object originalValue;
    private String originalText;

    public TextFieldCellEditor(Class<?> type) {
        setType(type);
        _textField = createTextField();
        _textField.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        originalValue = value;
        originalText = toText(value);
        _textField.setText(originalText);
        _textField.setFont(table.getFont());
        return _textField;
    }

    public Object getCellEditorValue() {
        String text = _textField.getText();
        if (text.equals(originalText)) {
            return originalValue;
        }
        if (getType() == null || getType() == String.class) {
            return text;
        }
        ObjectConverter converter = getConverter();
        if (converter == null) {
            return text;
        }
        return converter.fromString(text, getConverterContext());
    }

    public boolean stopCellEditing() {
        String text = _textField.getText();
        if (text.trim().length() > 0 && getCellEditorValue() == null) {
            return false;
        }
        return super.stopCellEditing();
    }

    private String toText(Object value) {
        String text;
        ObjectConverter converter = getConverter();
        if (converter != null && getType() != String.class) {
            text = converter.toString(value, getConverterContext());
        } else {
            text = value == null ? null : value.toString();
        }
        return text == null ? "" : text;
    }
}
