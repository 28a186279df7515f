package com.base.core.swing.table;

import com.gui.util.component.description.Describable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Table of named values that can be overridden. The rows are the default entries, followed by
 * overrides for names without a default and an empty row in which a new name can be entered.
 * Editing a value creates or changes an override; the defaults are never changed.
 */
public abstract class OverrideTableModel<E extends Describable> extends AbstractTableModel {

    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    /**
     * The default entries.
     */
    protected abstract List<E> getEntries();

    /**
     * The overrides, or null if nothing can be overridden.
     */
    protected abstract List<E> getCurrentEntries();

    protected abstract E createEntry();

    /**
     * Called after an override was added, changed or removed.
     */
    protected abstract void onChange();

    protected abstract String getNameColumnTitle();

    protected abstract String getValueColumnTitle();

    /**
     * Returns true if a new override may have the given name.
     */
    protected abstract boolean isNameValid(String name);

    protected abstract Icon getDefaultIcon();

    protected abstract Icon getOverriddenIcon();

    /**
     * The names of the rows: the default names, then the names of overrides without a default.
     */
    private List<String> getNames() {
        List<String> names = new ArrayList<String>();
        for (E entry : getEntries()) {
            names.add(entry.getName());
        }
        List<E> currentEntries = getCurrentEntries();
        if (currentEntries != null) {
            for (E entry : currentEntries) {
                if (!names.contains(entry.getName())) {
                    names.add(entry.getName());
                }
            }
        }
        return names;
    }

    private E find(List<E> entries, String name) {
        if (entries != null) {
            for (E entry : entries) {
                if (entry.getName().equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    private boolean hasNewRow() {
        return getCurrentEntries() != null;
    }

    public int getRowCount() {
        return getNames().size() + (hasNewRow() ? 1 : 0);
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == NAME_COLUMN ? getNameColumnTitle() : getValueColumnTitle();
    }

    private String getName(int row) {
        List<String> names = getNames();
        return row < names.size() ? names.get(row) : null;
    }

    /**
     * Returns true if the row has an override.
     */
    public boolean isOverridden(int row) {
        String name = getName(row);
        return name != null && find(getCurrentEntries(), name) != null;
    }

    /**
     * The icon for the name cell of a row; null for the empty row.
     */
    public Icon getIcon(int row) {
        if (getName(row) == null) {
            return null;
        }
        return isOverridden(row) ? getOverriddenIcon() : getDefaultIcon();
    }

    public Object getValueAt(int row, int column) {
        String name = getName(row);
        if (name == null) {
            return "";
        }
        if (column == NAME_COLUMN) {
            return name;
        }
        E override = find(getCurrentEntries(), name);
        if (override != null) {
            return override.getValue();
        }
        E entry = find(getEntries(), name);
        return entry == null ? "" : entry.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (getCurrentEntries() == null) {
            return false;
        }
        return column == VALUE_COLUMN ? getName(row) != null : getName(row) == null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        List<E> currentEntries = getCurrentEntries();
        if (currentEntries == null) {
            return;
        }
        String text = String.valueOf(value);
        String name = getName(row);
        if (column == NAME_COLUMN) {
            String newName = text.trim();
            if (name == null && newName.length() > 0 && isNameValid(newName) && !getNames().contains(newName)) {
                E entry = createEntry();
                entry.setName(newName);
                currentEntries.add(entry);
                onChange();
                fireTableDataChanged();
            }
            return;
        }
        E override = find(currentEntries, name);
        if (override == null) {
            if (text.equals(getValueAt(row, VALUE_COLUMN))) {
                return;
            }
            override = createEntry();
            override.setName(name);
            currentEntries.add(override);
        } else if (text.equals(override.getValue())) {
            return;
        }
        override.setValue(text);
        onChange();
        fireTableRowsUpdated(row, row);
    }

    /**
     * Removes the overrides of the given rows.
     */
    public void resetRows(int[] rows) {
        List<E> currentEntries = getCurrentEntries();
        if (currentEntries == null) {
            return;
        }
        boolean changed = false;
        List<String> names = getNames();
        for (int row : rows) {
            E override = find(currentEntries, row < names.size() ? names.get(row) : null);
            if (override != null) {
                currentEntries.remove(override);
                changed = true;
            }
        }
        if (changed) {
            onChange();
            fireTableDataChanged();
        }
    }

    /**
     * Removes all overrides.
     */
    public void resetAll() {
        List<E> currentEntries = getCurrentEntries();
        if (currentEntries != null && !currentEntries.isEmpty()) {
            currentEntries.clear();
            onChange();
            fireTableDataChanged();
        }
    }
}
