package com.install4j.gui.views.icon;

import com.common.base.swing.table.ColumnDefinition;
import com.common.base.swing.table.ColumnSpec;

/**
 * The declaration order matters: IconFileRow refreshes the size cell by SIZE.ordinal(), which must
 * be its table column index.
 */
public enum IconColumn implements ColumnDefinition {
    FILE(new ColumnSpec().name("Cross-Platform Image File").type(String.class).editorContext(IconFilesTable.ICON_FILES_CONTEXT).editable(true)),
    SIZE(new ColumnSpec().name("Size").type(String.class).width(100));

    private ColumnSpec column;

    IconColumn(ColumnSpec column) {
        this.column = column;
    }

    public ColumnSpec getColumn() {
        return column;
    }

}
