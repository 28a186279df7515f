/*
 * Defines the single sortable String column 'File' of the default file table, bound to
 * DefaultFilesTable's editor context so its cells use the text field editor registered for that
 * context.
 */
package com.install4j.gui.views.multifile;

import com.framework.gui.swing.table.ColumnBuilder;
import com.framework.gui.swing.table.ColumnDefinition;

public enum FileColumn implements ColumnDefinition {
    FILE(
            new ColumnBuilder().title("File").columnClass(String.class).editorContext(DefaultFilesTable.defaultEditorContext).sortable(true)
    );

    private ColumnBuilder builder;

    FileColumn(ColumnBuilder builder) {
        this.builder = builder;
    }

    public ColumnBuilder getColumn() {
        return builder;
    }
}
