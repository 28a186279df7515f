package com.common.gui.components.treetable;

/**
 * Implemented by the enums that define the columns of a tree table. The enum constants are the
 * columns in table order.
 */
public interface ColumnSpec {

    ColumnInfo getDescriptor();
}
