/*
 * Concrete file table whose rows are FileRow objects with a single FILE column, and whose text
 * editor offers installer runtime variables.
 */
package com.install4j.gui.views.multifile;

import com.shared.gui.variables.TableModelContext;
import com.framework.gui.swing.table.ColumnDefinition;
import com.install4j.gui.views.tree.FileSelector;
import com.jidesoft.grid.EditorContext;

public class DefaultFilesTable extends MultipleFilesTable<FileRow> {
    /**
     * Shared with FileColumn.FILE, so the editor that MultipleFilesTable registers under this
     * context is the one the file column uses.
     */
    public static EditorContext defaultEditorContext = new EditorContext("defaultMultipleFiles");

    public DefaultFilesTable(TableModelContext installer, FileSelector panel) {
        super(installer, panel);
    }

    public ColumnDefinition[] getColumns() {
        return FileColumn.values();
    }

    protected FileRow createRow(String file) {
        return new FileRow(file, this);
    }

    protected boolean supportsVariables() {
        return true;
    }

    protected EditorContext getEditorContext() {
        return defaultEditorContext;
    }
}
