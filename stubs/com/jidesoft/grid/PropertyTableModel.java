/*
 * Stand-in for JIDE's com.jidesoft.grid.PropertyTableModel (not in jide-oss): the two-column
 * (name, value) model of a PropertyTable. Properties with a category are grouped under a category
 * row, in the order the categories first appear in the list; category rows start collapsed and
 * span both columns. Value edits are reported to PropertyChangeListeners with the model as source
 * and the property name as property name.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PropertyTableModel<T extends Property> extends TreeTableModel<T> {

    private static final String[] COLUMN_NAMES = {"Property", "Value"};

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public PropertyTableModel(List<T> properties) {
        List<Row> topRows = new ArrayList<Row>();
        Map<String, CategoryRow> categories = new LinkedHashMap<String, CategoryRow>();
        for (T property : properties) {
            String category = property.getCategory();
            if (category == null || category.length() == 0) {
                topRows.add(property);
                continue;
            }
            CategoryRow categoryRow = categories.get(category);
            if (categoryRow == null) {
                categoryRow = new CategoryRow(category);
                categories.put(category, categoryRow);
                topRows.add(categoryRow);
            }
            categoryRow.addChild(property);
        }
        setOriginalRows(topRows);
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * The property shown at the row (a category row included), or null for an index out of range.
     */
    public T getPropertyAt(int rowIndex) {
        return (T) getRowAt(rowIndex);
    }

    /**
     * All properties below the root in tree order, without the category rows.
     */
    public List<T> getProperties() {
        List<T> result = new ArrayList<T>();
        for (Row row : getRows(true)) {
            if (row instanceof Property && !((Property) row).isCategoryRow()) {
                result.add((T) row);
            }
        }
        return result;
    }

    /**
     * Replaces the children of the property and updates the shown rows.
     */
    public void setChildren(Property parent, List<? extends Property> children) {
        parent.setChildren(children);
        refresh();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property == null) {
            return;
        }
        Object oldValue = property.getValue();
        super.setValueAt(value, rowIndex, columnIndex);
        // an edit that leaves the value as it was, null included, is no change
        if (columnIndex == 1 && !Objects.equals(oldValue, value)) {
            changeSupport.firePropertyChange(property.getName(), oldValue, value);
        }
    }

    /**
     * Category rows span all columns.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        Property property = getPropertyAt(rowIndex);
        if (property != null && property.isCategoryRow()) {
            return new CellSpan(rowIndex, 0, 1, getColumnCount());
        }
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    private static class CategoryRow extends Property {
        CategoryRow(String category) {
            super(category);
            setCategory(category);
            setEditable(false);
        }

        public Object getValue() {
            return null;
        }

        public void setValue(Object value) {
        }

        public boolean isCategoryRow() {
            return true;
        }
    }
}
