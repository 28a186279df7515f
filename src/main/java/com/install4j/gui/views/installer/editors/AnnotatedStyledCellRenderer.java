/*
 * Renders a table cell as a styled label made of the value's text from its registered converter, a
 * space, and whatever annotation a subclass appends. The superclass rendering call drives
 * customizeStyledLabel to build the label. The table's selection and focus colors, font and border
 * are then installed over it.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;

import javax.swing.JTable;

public abstract class AnnotatedStyledCellRenderer extends StyledTableCellRenderer {

    private ConverterContext converterContext;

    public AnnotatedStyledCellRenderer(ConverterContext converterContext) {
        this.converterContext = converterContext;
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, isFocused, row, column);
        // Opaque so that the background just installed from the table is actually painted.
        setOpaque(true);
        return this;
    }

    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The renderer instance is reused for every cell, so style ranges left from the previous
        // cell are dropped first.
        clearStyleRanges();
        // The value must be non-null here, since its runtime class selects the converter.
        ObjectConverter converter = ObjectConverterManager.getConverter(value.getClass(), converterContext);
        StyledLabelBuilder builder = new StyledLabelBuilder();
        builder.add(converter.toString(value, converterContext));
        builder.add(" ");
        addAnnotation(value, builder);
        builder.configure(this);
    }

    protected ConverterContext getConverterContext() {
        return converterContext;
    }

    protected abstract void addAnnotation(Object value, StyledLabelBuilder builder);
}
