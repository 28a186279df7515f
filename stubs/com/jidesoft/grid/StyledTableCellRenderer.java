/*
 * Stand-in for JIDE's com.jidesoft.grid.StyledTableCellRenderer (not in jide-oss): a table cell
 * renderer on jide-oss's StyledLabel. It takes the table's colors, font and focus border, then
 * lets customizeStyledLabel fill in text, icon and style ranges (by default the value's text).
 */
package com.jidesoft.grid;

import com.jidesoft.swing.StyledLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StyledTableCellRenderer extends StyledLabel implements TableCellRenderer {

    public StyledTableCellRenderer() {
        setOpaque(true);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        return this;
    }

    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        clearStyleRanges();
        setIcon(null);
        setText(value == null ? "" : value.toString());
    }
}
