package com.common.ui.swing.rows;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the child rows of a tree table row.
 */
public class RowAccessor {

    private Row row;

    private RowAccessor(Row row) {
        this.row = row;
    }

    public static RowAccessor of(Row row) {
        return new RowAccessor(row);
    }

    /**
     * The children of the row that are expandable rows themselves, in order; empty for a row
     * without children.
     */
    public List<ExpandableRow> getRowChildren() {
        List<ExpandableRow> result = new ArrayList<ExpandableRow>();
        if (row instanceof ExpandableRow) {
            for (Object child : ((ExpandableRow)row).getChildren()) {
                if (child instanceof ExpandableRow) {
                    result.add((ExpandableRow)child);
                }
            }
        }
        return result;
    }
}
