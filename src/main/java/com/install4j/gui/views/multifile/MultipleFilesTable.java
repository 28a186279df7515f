/*
 * Editable table of file names whose rows are created by subclasses through createRow, converting
 * between File arrays and rows. addFiles builds one row per path, and getFiles turns non-blank
 * rows back into Files. Once the table is ready, an empty row is inserted at the top for typing a
 * new name. String cells are edited with a ConfigTextField-based editor registered under the
 * subclass's editor context.
 */
package com.install4j.gui.views.multifile;

import com.framework.common.swing.EditableView;
import com.framework.gui.swing.table.ListValueHolder;
import com.ui.swing.components.text.ConfigTextField;
import com.shared.gui.variables.TableModelContext;
import com.install4j.gui.views.tree.TextFieldEditor;
import com.install4j.gui.views.tree.FileSelector;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class MultipleFilesTable<E extends AbstractFileRow> extends ListValueHolder<E> implements EditableView.EditPolicy {
    private FileSelector panel;
    private TableModelContext installer;

    protected MultipleFilesTable(TableModelContext installer, FileSelector panel) {
        super(null);
        this.installer = installer;
        this.panel = panel;
        initialize();
    }

    protected abstract E createRow(String file);

    protected abstract boolean supportsVariables();

    protected abstract EditorContext getEditorContext();

    /**
     * A null array yields an empty row list, which is passed to setRows.
     */
    public void addFiles(File[] files) {
        List<E> rows = new ArrayList<E>();
        if (files != null) {
            for (File file1 : files) {
                rows.add(createRow(file1.getPath()));
            }
        }
        setRows(rows);
    }

    /**
     * Editing is stopped before the rows are read. Returns null, not an empty array, when there
     * are no rows or every name is blank, for example when only the initial empty row exists.
     */
    public File[] getFiles() {
        stopEditing();
        List<E> rows = getRows();
        if (rows.size() == 0) {
            return null;
        } else {
            List<File> files = new ArrayList<File>(rows.size());
            for (E row : rows) {
                if (!row.getFileName().isEmpty()) {
                    files.add(new File(row.getFileName()));
                }
            }
            return files.isEmpty() ? null : files.toArray(new File[files.size()]);
        }
    }

    public boolean allowsEdit(EditableView valueEditor, String s, Object o) {
        return true;
    }

    @Override
    protected boolean allowsRowMoves() {
        return false;
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();
        // The factory reads supportsVariables each time an editor is created, and hands the editor
        // this table, its JTable, the model context and the file selector.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                ConfigTextField textField = new ConfigTextField();
                if (supportsVariables()) {
                    textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
                }
                return new TextFieldEditor(textField, MultipleFilesTable.this, MultipleFilesTable.this.getTable(), installer, panel);
            }
        }, getEditorContext());
        CellRendererManager.registerRenderer(String.class, new DefaultTableCellRenderer());
    }

    @Override
    protected void onTableReady() {
        // Deferred with invokeLater so the blank row is inserted after the current event has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                addEmptyRow();
            }
        });
    }

    private void addEmptyRow() {
        E row = createRow("");
        prepareRow(row);
        insertRow(row, 0, true, InsertMode.NONE);
        notifyRowAdded(row);
        setRowEditing(false);
    }

    /**
     * Exact, case-sensitive comparison against the stored names; names set through setFileName are
     * trimmed.
     */
    public boolean containsFile(String file) {
        for (E row : getRows()) {
            if (row.getFileName().equals(file)) {
                return true;
            }
        }
        return false;
    }

}
