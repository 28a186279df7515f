package com.framework.gui.swing.table;

import com.jidesoft.grid.EditorContext;

/**
 * Describes a table column. The setters return the builder, so a column is defined in one
 * expression.
 */
public class ColumnBuilder {
    private String title = "";
    private int width = -1;
    private Class<?> columnClass = Object.class;
    private EditorContext editorContext;
    private boolean editable;
    private boolean sortable;

    public ColumnBuilder() {
    }

    public ColumnBuilder title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The preferred width in pixels; -1 leaves the width to the table.
     */
    public ColumnBuilder width(int width) {
        this.width = width;
        return this;
    }

    public ColumnBuilder columnClass(Class<?> columnClass) {
        this.columnClass = columnClass;
        return this;
    }

    /**
     * The context that selects the cell editor and renderer of the column.
     */
    public ColumnBuilder editorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
        return this;
    }

    public ColumnBuilder editable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public ColumnBuilder sortable(boolean sortable) {
        this.sortable = sortable;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSortable() {
        return sortable;
    }
}
