/*
 * Stand-in for JIDE's com.jidesoft.grid.BooleanCheckBoxCellEditor (not in jide-oss): edits a
 * boolean with a check box; a click that toggles the box ends the edit with the new value.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {

    protected JCheckBox _checkBox;

    public BooleanCheckBoxCellEditor() {
        _checkBox = new JCheckBox();
        configureCheckBox();
    }

    protected void configureCheckBox() {
        _checkBox.setHorizontalAlignment(SwingConstants.LEFT);
        _checkBox.setOpaque(true);
        _checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _checkBox.setSelected(Boolean.TRUE.equals(value));
        if (isSelected) {
            _checkBox.setBackground(table.getSelectionBackground());
            _checkBox.setForeground(table.getSelectionForeground());
        } else {
            _checkBox.setBackground(table.getBackground());
            _checkBox.setForeground(table.getForeground());
        }
        return _checkBox;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(_checkBox.isSelected());
    }
}
