/*
 * Stand-in for JIDE's com.jidesoft.grid.CellSpan (not in jide-oss): a block of cells, given by its
 * top left cell (model indices) and its size, that a TreeTable draws as one cell.
 */
package com.jidesoft.grid;

public class CellSpan {

    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }
}
