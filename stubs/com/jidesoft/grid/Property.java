/*
 * Stand-in for JIDE's com.jidesoft.grid.Property (not in jide-oss): one row of a PropertyTable.
 * Column 0 holds the property itself (shown by its display name), column 1 its value. The type
 * and the editor and converter contexts pick the cell renderer, cell editor and converter.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public abstract class Property extends AbstractExpandableRow {

    private String name;
    private String displayName;
    private String description;
    private Class type;
    private String category;
    private EditorContext editorContext;
    private ConverterContext converterContext;
    private boolean editable = true;

    protected Property() {
    }

    protected Property(String name) {
        this(name, null, null, null);
    }

    protected Property(String name, String description) {
        this(name, description, null, null);
    }

    protected Property(String name, String description, Class type) {
        this(name, description, type, null);
    }

    protected Property(String name, String description, Class type, String category) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to the name.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * True for the rows a PropertyTableModel creates to group the properties of one category.
     */
    public boolean isCategoryRow() {
        return false;
    }

    public Object getValueAt(int columnIndex) {
        return columnIndex == 0 ? this : getValue();
    }

    public void setValueAt(Object value, int columnIndex) {
        if (columnIndex == 1) {
            setValue(value);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return columnIndex == 1 && isEditable() && !isCategoryRow();
    }

    public String toString() {
        return getDisplayName();
    }
}
