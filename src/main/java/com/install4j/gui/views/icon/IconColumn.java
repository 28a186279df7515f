/*
 * Defines the two columns of the icon image table: an editable file column bound to the table's
 * icon-file editor context, and a size column of width 100.
 */
package com.install4j.gui.views.icon;

import com.framework.gui.swing.table.ColumnDefinition;
import com.framework.gui.swing.table.ColumnBuilder;

public enum IconColumn implements ColumnDefinition {
    FILE(new ColumnBuilder().title("Cross-Platform Image File").columnClass(String.class).editorContext(IconFilesTable.ICON_FILES_CONTEXT).editable(true)),
    SIZE(new ColumnBuilder().title("Size").columnClass(String.class).width(100));

    private ColumnBuilder column;

    IconColumn(ColumnBuilder column) {
        this.column = column;
    }

    public ColumnBuilder getColumn() {
        return column;
    }

}
