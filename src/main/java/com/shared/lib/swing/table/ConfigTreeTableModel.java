package com.shared.lib.swing.table;

import com.common.gui.components.treetable.ColumnSpec;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

/**
 * Tree table model whose columns are the constants of a column enum.
 */
public class ConfigTreeTableModel<R extends Row> extends TreeTableModel<R> {

    private ColumnSpec[] columns;

    public ConfigTreeTableModel(ColumnSpec[] columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].toString();
    }
}
