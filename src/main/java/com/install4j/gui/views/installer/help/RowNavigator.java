/*
 * Finds the next or previous BeanConfigItem in a BeanTreeView that passes a RowFilter. The search
 * starts from the last selected row for NEXT or the first selected row for PREVIOUS. With nothing
 * selected, it starts from the edge row of the model root. It then walks rows with
 * TreeRowNavigation.getAdjacentRow until one matches or the walk returns null. If nothing matches,
 * it retries once from the edge row under the parent of the first row in the start row's path, so
 * the search wraps around.
 */
package com.install4j.gui.views.installer.help;

import com.common.gui.grid.navigation.TreeRowNavigation;
import com.common.gui.grid.rows.RowTreeUtil;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

/**
 * Class to find adjacent rows in a tree view that match some criterion
 */
public class RowNavigator {

    public static interface RowFilter {
        boolean matches(BeanConfigItem row);
    }

    public static BeanConfigItem findAdjacentRow(BeanTreeView tree, TreeRowNavigation.Direction direction, RowFilter rowFilter) {
        Row startRow;
        int[] selectedRows = tree.getSelectedRowIndices();
        if (selectedRows.length > 0) {
            switch (direction) {
                case NEXT:
                    startRow = tree.getBeanConfigItem(selectedRows[selectedRows.length - 1]);
                    break;
                case PREVIOUS:
                    startRow = tree.getBeanConfigItem(selectedRows[0]);
                    break;
                default:
                    // Only NEXT and PREVIOUS are supported here, and any other direction fails
                    // fast.
                    throw new AssertionError(direction);
            }
        } else {
            // The cast assumes that the tree model root is an ExpandableRow. An empty root yields
            // a null start, and searchFrom then returns null at once.
            startRow = findEdgeRow((ExpandableRow) tree.getTreeTableModel().getRoot(), direction);

        }
        return searchAdjacent(startRow, direction, rowFilter);
    }

    private static BeanConfigItem searchAdjacent(final Row startRow, final TreeRowNavigation.Direction direction, final RowFilter rowFilter) {

        return searchFrom(startRow, direction, rowFilter, true);

    }

    /**
     * On the wrap-around retry, checkParent is false, so recursion goes at most one level deep and
     * cannot loop forever.
     */
    private static BeanConfigItem searchFrom(Row startRow, TreeRowNavigation.Direction direction, RowFilter rowFilter, boolean checkParent) {
        Row current = startRow;
        while (current != null) {
            // Rows that are not BeanConfigItem are stepped over. The loop ends when getAdjacentRow
            // returns null at the end of the tree.
            current = TreeRowNavigation.getAdjacentRow(current, direction);
            if (current instanceof BeanConfigItem) {
                BeanConfigItem beanConfigItem = (BeanConfigItem) current;
                if (rowFilter.matches(beanConfigItem))
                    return beanConfigItem;
            }
        }

        // nothing found in this direction, retry once from the edge row of the enclosing level
        if (checkParent && startRow != null) {
            Row parentEdge = findParentEdge(startRow, direction);
            if (parentEdge != null) {
                return searchFrom(parentEdge, direction, rowFilter, false);
            }
        }

        return null;
    }

    private static Row findParentEdge(Row startRow, TreeRowNavigation.Direction direction) {
        // This cast requires the start row to be an ExpandableRow.
        ExpandableRow parent = (ExpandableRow) RowTreeUtil.getRowPath((ExpandableRow) startRow).getRows()[0].getParent();
        return findEdgeRow(parent, direction);
    }

    private static Row findEdgeRow(ExpandableRow root, TreeRowNavigation.Direction direction) {
        // A childless level has no edge, and the null result stops the retry.
        if (root.getChildrenCount() == 0)
            return null;
        switch (direction) {
            case NEXT:
                return (Row) root.getChildAt(0);
            case PREVIOUS:
                ExpandableRow result = root;
                // This walks down through last children to the deepest last row. For example,
                // root, then its last child C, then C's last leaf D, returns D.
                while (result.getChildrenCount() > 0) {
                    result = (ExpandableRow) TreeRowNavigation.getLastChildRow(result);
                }
                return result;
        }
        // Any direction other than NEXT or PREVIOUS yields no edge row.
        return null;
    }
}
