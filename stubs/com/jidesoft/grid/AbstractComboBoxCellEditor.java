/*
 * Stand-in for JIDE's com.jidesoft.grid.AbstractComboBoxCellEditor (not in jide-oss): a cell
 * editor that edits through an AbstractComboBox. Subclasses create the combo box in their
 * constructor (createAbstractComboBox, then customizeAbstractComboBox). A value chosen in the
 * popup or confirmed with Enter ends the edit.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public abstract class AbstractComboBoxCellEditor extends ContextSensitiveCellEditor {

    protected AbstractComboBox _comboBox;

    public abstract AbstractComboBox createAbstractComboBox();

    protected void customizeAbstractComboBox() {
        _comboBox.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        _comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (getType() != null) {
            _comboBox.setType(getType());
        }
        _comboBox.setConverterContext(getConverterContext());
        _comboBox.setConverter(getConverter());
        _comboBox.setSelectedItem(value);
        _comboBox.getEditor().getEditorComponent().setFont(table.getFont());
        return _comboBox;
    }

    public Object getCellEditorValue() {
        _comboBox.commitEdit();
        return _comboBox.getSelectedItem();
    }

    public boolean stopCellEditing() {
        _comboBox.hidePopup();
        _comboBox.commitEdit();
        return super.stopCellEditing();
    }

    public void cancelCellEditing() {
        _comboBox.hidePopup();
        super.cancelCellEditing();
    }
}
