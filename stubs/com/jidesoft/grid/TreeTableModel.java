/*
 * Stand-in for JIDE's com.jidesoft.grid.TreeTableModel (not in jide-oss): a table model over a tree
 * of rows. The table shows the rows below an invisible root, each row followed by its children
 * while it is expanded. Cell values come from the rows.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel {

    private final RootRow root = new RootRow(this);
    private List<Row> visibleRows = new ArrayList<Row>();
    private boolean adjusting;

    public TreeTableModel() {
    }

    public TreeTableModel(List<? extends Row> rows) {
        setOriginalRows(rows);
    }

    /**
     * Replaces all top-level rows.
     */
    public void setOriginalRows(List<? extends Row> rows) {
        adjusting = true;
        try {
            root.setChildren(rows);
        } finally {
            adjusting = false;
        }
        visibleRows = collectVisibleRows();
        fireTableDataChanged();
    }

    /**
     * The invisible row holding the top-level rows.
     */
    public ExpandableRow getRoot() {
        return root;
    }

    /**
     * The top-level rows.
     */
    public List<Row> getRows() {
        return new ArrayList<Row>((List<Row>) root.getChildren());
    }

    /**
     * With all set, every row below the root in tree order, whether shown or not; otherwise the
     * rows the table shows.
     */
    public List<Row> getRows(boolean all) {
        if (!all) {
            return new ArrayList<Row>(visibleRows);
        }
        List<Row> result = new ArrayList<Row>();
        collectRows(root, result, true);
        return result;
    }

    public int getRowCount() {
        return visibleRows.size();
    }

    /**
     * The shown row at the index, or null for an index out of range.
     */
    public Row getRowAt(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= visibleRows.size()) {
            return null;
        }
        return visibleRows.get(rowIndex);
    }

    /**
     * The table index of the row, or -1 when it is not shown.
     */
    public int getRowIndex(Row row) {
        for (int i = 0; i < visibleRows.size(); i++) {
            if (visibleRows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    public void addRow(Row row) {
        addRow(root, -1, row);
    }

    public void addRow(ExpandableRow parent, Row row) {
        addRow(parent, -1, row);
    }

    /**
     * A negative index appends.
     */
    public void addRow(ExpandableRow parent, int index, Row row) {
        parent.addChild(index, row);
        refresh();
    }

    public void removeRow(Row row) {
        ExpandableRow parent = row.getParent();
        if (parent != null) {
            parent.removeChild(row);
        }
        refresh();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    /**
     * The span the cell belongs to, or null for a cell of its own. Column indices are model indices.
     */
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        return null;
    }

    /**
     * Expands or collapses every row below the root.
     */
    public void setAllExpanded(boolean expanded) {
        List<Row> rows = getRows(true);
        adjusting = true;
        try {
            for (Row row : rows) {
                if (row instanceof ExpandableRow) {
                    ((ExpandableRow) row).setExpanded(expanded);
                }
            }
        } finally {
            adjusting = false;
        }
        refresh();
    }

    /**
     * Recomputes the shown rows after the tree changed and tells the table which rows were
     * inserted, removed or replaced.
     */
    public void refresh() {
        if (adjusting) {
            return;
        }
        List<Row> oldRows = visibleRows;
        List<Row> newRows = collectVisibleRows();
        visibleRows = newRows;
        int common = Math.min(oldRows.size(), newRows.size());
        int prefix = 0;
        while (prefix < common && oldRows.get(prefix) == newRows.get(prefix)) {
            prefix++;
        }
        if (prefix == oldRows.size() && prefix == newRows.size()) {
            return;
        }
        int suffix = 0;
        while (suffix < common - prefix && oldRows.get(oldRows.size() - 1 - suffix) == newRows.get(newRows.size() - 1 - suffix)) {
            suffix++;
        }
        int oldEnd = oldRows.size() - suffix;
        int newEnd = newRows.size() - suffix;
        int replacedEnd = Math.min(oldEnd, newEnd);
        if (replacedEnd > prefix) {
            fireTableRowsUpdated(prefix, replacedEnd - 1);
        }
        if (newEnd > oldEnd) {
            fireTableRowsInserted(oldEnd, newEnd - 1);
        } else if (oldEnd > newEnd) {
            fireTableRowsDeleted(newEnd, oldEnd - 1);
        }
    }

    private List<Row> collectVisibleRows() {
        List<Row> rows = new ArrayList<Row>();
        collectRows(root, rows, false);
        return rows;
    }

    private static void collectRows(ExpandableRow parent, List<Row> rows, boolean all) {
        for (Object child : parent.getChildren()) {
            Row row = (Row) child;
            rows.add(row);
            if (row instanceof ExpandableRow && (all || ((ExpandableRow) row).isExpanded())) {
                collectRows((ExpandableRow) row, rows, all);
            }
        }
    }

    static class RootRow extends AbstractExpandableRow {
        private final TreeTableModel<?> model;

        RootRow(TreeTableModel<?> model) {
            this.model = model;
        }

        TreeTableModel<?> getModel() {
            return model;
        }

        public Object getValueAt(int columnIndex) {
            return null;
        }

        public boolean isExpanded() {
            return true;
        }
    }
}
