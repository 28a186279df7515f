package com.shared.lib.swing.table;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.Searchable;

import javax.swing.table.TableModel;

/**
 * A tree table with an optional quick search.
 */
public class ConfigTreeTable extends TreeTable {

    private Searchable searchable;

    public ConfigTreeTable(TableModel model) {
        super(model);
    }

    void setSearchable(Searchable searchable) {
        this.searchable = searchable;
    }

    /**
     * Opens the quick search popup without a typed character. Does nothing if the table has no
     * quick search.
     */
    public void startQuickSearchFromAction() {
        if (searchable != null) {
            requestFocusInWindow();
            searchable.showPopup("");
        }
    }
}
