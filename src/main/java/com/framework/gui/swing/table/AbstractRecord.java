/*
 * Maps the index-based Row interface of the JIDE grid onto a column enum: each int column index
 * becomes the enum constant at that position and is passed to the enum-typed methods that
 * subclasses implement. Whether a cell is editable comes from the column's builder. Validation
 * accepts every value unless a subclass overrides it.
 */
package com.framework.gui.swing.table;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.validation.ValidationResult;

/**
 * A row of a ListValueHolder table. The cells are addressed by the constants of the column enum.
 */
public abstract class AbstractRecord<T extends Enum<T> & ColumnDefinition> implements Row {

    private ExpandableRow parent;

    protected abstract Object getValueAt(T column);

    protected abstract void setValueAt(Object value, T column);

    /**
     * Checks a new value before it is set. The default accepts every value.
     */
    protected ValidationResult validate(Object oldValue, Object newValue, T column, ListValueHolder listValueHolder) {
        return ValidationResult.OK;
    }

    protected abstract Class<T> getColumnClass();

    T getColumn(int columnIndex) {
        // Index i picks the i-th declared constant, so the enum's declaration order is the column
        // order; an index past the last constant throws ArrayIndexOutOfBoundsException.
        return getColumnClass().getEnumConstants()[columnIndex];
    }

    ValidationResult validate(Object oldValue, Object newValue, int columnIndex, ListValueHolder listValueHolder) {
        return validate(oldValue, newValue, getColumn(columnIndex), listValueHolder);
    }

    public Object getValueAt(int columnIndex) {
        return getValueAt(getColumn(columnIndex));
    }

    public void setValueAt(Object value, int columnIndex) {
        setValueAt(value, getColumn(columnIndex));
    }

    public boolean isCellEditable(int columnIndex) {
        return getColumn(columnIndex).getColumn().isEditable();
    }

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public int getLevel() {
        // Records are always top-level rows with no nesting.
        return 0;
    }
}
