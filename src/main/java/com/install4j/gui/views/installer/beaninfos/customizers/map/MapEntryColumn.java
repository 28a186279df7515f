/*
 * Defines the table's two editable String columns, keys and values, with their default titles and
 * widths.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.framework.gui.swing.table.ColumnBuilder;
import com.framework.gui.swing.table.ColumnDefinition;

public enum MapEntryColumn implements ColumnDefinition {
    /**
     * The titles here are defaults; MapEntryTable.getColumnName replaces them with the headers
     * passed in by the customizer.
     */
    KEY(new ColumnBuilder().title("Key").width(150).columnClass(String.class).editable(true)),
    VALUE(new ColumnBuilder().title("Value").width(300).columnClass(String.class).editable(true));

    private ColumnBuilder column;

    MapEntryColumn(ColumnBuilder column) {
        this.column = column;
    }

    public ColumnBuilder getColumn() {
        return this.column;
    }
}
