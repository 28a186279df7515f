package com.framework.gui.swing.table;

/**
 * Implemented by the enums that define the columns of a ListValueHolder table. The enum constants
 * are the columns in table order.
 */
public interface ColumnDefinition {

    /**
     * The title, width, type, editor and flags of the column.
     */
    ColumnBuilder getColumn();
}
