/*
 * Stand-in for JIDE's com.jidesoft.grid.ContextSensitiveCellRenderer (not in jide-oss): the
 * default table cell renderer, which shows a value as the text of the converter for its type (or
 * the value's class, when the value is not of that type) and converter context. Its static helpers
 * give other renderers the table's colors, font and borders.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer implements ConverterContextSupport {

    private Class<?> type;
    private ConverterContext converterContext;

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Class<?> valueType = value != null && (type == null || !type.isInstance(value)) ? value.getClass() : type;
        ObjectConverter converter = valueType == null ? null : ObjectConverterManager.getConverter(valueType, converterContext);
        String text;
        if (converter != null) {
            text = converter.toString(value, converterContext);
        } else {
            text = value == null ? "" : value.toString();
        }
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        return this;
    }

    /**
     * The border of a cell without focus.
     */
    public static Border getNoFocusBorder() {
        Border border = UIManager.getBorder("Table.cellNoFocusBorder");
        return border != null ? border : BorderFactory.createEmptyBorder(1, 1, 1, 1);
    }

    /**
     * Gives the component the table's selection or normal colors, the table's font and the focus
     * or no-focus border.
     */
    public static void installColorFontAndBorder(JTable table, JComponent component, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            component.setBackground(table.getSelectionBackground());
            component.setForeground(table.getSelectionForeground());
        } else {
            component.setBackground(table.getBackground());
            component.setForeground(table.getForeground());
        }
        component.setFont(table.getFont());
        Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        component.setBorder(hasFocus && focusBorder != null ? focusBorder : getNoFocusBorder());
    }
}
