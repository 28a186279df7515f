package com.common.gui.grid.rows;

import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of rows in a tree table.
 */
public class RowTreeUtil {

    private RowTreeUtil() {
    }

    /**
     * The rows from the top level down to a row, without the invisible root.
     */
    public static class RowPath {
        private Row[] rows;

        RowPath(Row[] rows) {
            this.rows = rows;
        }

        public Row[] getRows() {
            return rows;
        }
    }

    public static RowPath getRowPath(Row row) {
        List<Row> rows = new ArrayList<Row>();
        for (Row current = row; current != null && current.getParent() != null; current = current.getParent()) {
            rows.add(0, current);
        }
        return new RowPath(rows.toArray(new Row[rows.size()]));
    }
}
