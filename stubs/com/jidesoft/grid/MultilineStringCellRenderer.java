/*
 * Stand-in for JIDE's com.jidesoft.grid.MultilineStringCellRenderer (not in jide-oss): shows a
 * (possibly multi-line) text cell the way a MultilineStringComboBox shows it, converted with the
 * converter for the value's type and the cell's converter context.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.MultilineStringComboBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MultilineStringCellRenderer extends MultilineStringComboBox implements TableCellRenderer {

    public MultilineStringCellRenderer() {
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value != null && value.getClass() != getType()) {
            setType(value.getClass());
        }
        setSelectedItem(value);
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        getEditor().setBackground(getBackground());
        getEditor().getEditorComponent().setBackground(getBackground());
        getEditor().getEditorComponent().setForeground(getForeground());
        getEditor().getEditorComponent().setFont(getFont());
        return this;
    }
}
