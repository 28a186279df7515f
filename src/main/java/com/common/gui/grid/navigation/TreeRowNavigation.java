package com.common.gui.grid.navigation;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

/**
 * Walks the rows of a tree table in display order, regardless of whether they are expanded.
 */
public class TreeRowNavigation {

    public enum Direction {
        NEXT, PREVIOUS
    }

    private TreeRowNavigation() {
    }

    /**
     * Returns the row before or after the given row in depth-first order, or null at the end.
     */
    public static Row getAdjacentRow(Row row, Direction direction) {
        return direction == Direction.NEXT ? getNextRow(row) : getPreviousRow(row);
    }

    private static Row getNextRow(Row row) {
        if (row instanceof ExpandableRow && ((ExpandableRow)row).getChildrenCount() > 0) {
            return ((ExpandableRow)row).getChildAt(0);
        }
        Row current = row;
        while (current.getParent() != null) {
            ExpandableRow parent = current.getParent();
            int index = parent.getChildIndex(current);
            if (index + 1 < parent.getChildrenCount()) {
                return parent.getChildAt(index + 1);
            }
            current = parent;
        }
        return null;
    }

    private static Row getPreviousRow(Row row) {
        ExpandableRow parent = row.getParent();
        if (parent == null) {
            return null;
        }
        int index = parent.getChildIndex(row);
        if (index == 0) {
            return parent.getParent() == null ? null : parent;
        }
        Row previous = parent.getChildAt(index - 1);
        while (previous instanceof ExpandableRow && ((ExpandableRow)previous).getChildrenCount() > 0) {
            previous = getLastChildRow((ExpandableRow)previous);
        }
        return previous;
    }

    /**
     * The last child of the row, or null if it has none.
     */
    public static Row getLastChildRow(ExpandableRow row) {
        int count = row.getChildrenCount();
        return count == 0 ? null : row.getChildAt(count - 1);
    }
}
