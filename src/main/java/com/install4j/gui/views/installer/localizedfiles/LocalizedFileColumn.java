/*
 * Defines the two columns of the additional-languages table: a language-name column and an
 * editable file-path column whose cells use the shared localized-file editor context, so the
 * editor and renderer the table registers under that context apply to them.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.framework.gui.swing.table.ColumnBuilder;
import com.framework.gui.swing.table.ColumnDefinition;

public enum LocalizedFileColumn implements ColumnDefinition {

    LANGUAGE_NAME(new ColumnBuilder(
            ).title("Language"
            ).width(100
            ).columnClass(String.class)
    ),

    LOCALIZED_FILE(new ColumnBuilder(
            ).title("Localized file"
            ).width(400
            ).columnClass(String.class
            ).editorContext(LocalizedFileTable.localizedFileContext
            ).editable(true
            )
    );

    private ColumnBuilder column;

    LocalizedFileColumn(ColumnBuilder column) {
        this.column = column;
    }

    public ColumnBuilder getColumn() {
        return column;
    }
}
