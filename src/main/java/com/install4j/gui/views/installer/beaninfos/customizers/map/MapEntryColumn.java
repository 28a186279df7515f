package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.guikit.swing.components.table.ColumnConfig;
import com.guikit.swing.components.table.ColumnDefinition;

/**
 * Ordinal order is the column index: MapEntryTable.getColumnName indexes values() by column
 * number. The names here are replaced by the headers given to the table.
 */
public enum MapEntryColumn implements ColumnDefinition {
    KEY(new ColumnConfig().name("Key").width(150).type(String.class).editable(true)),
    VALUE(new ColumnConfig().name("Value").width(300).type(String.class).editable(true));

    private ColumnConfig column;

    MapEntryColumn(ColumnConfig column) {
        this.column = column;
    }

    public ColumnConfig getColumn() {
        return this.column;
    }
}
