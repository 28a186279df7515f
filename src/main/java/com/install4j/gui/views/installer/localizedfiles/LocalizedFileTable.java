/*
 * Backs the additional-languages table in the localized file dialog. setLocalizedFiles builds one
 * row for every project language except the principal one, in the project's language order.
 * getLocalizedFiles turns the rows back into a map after committing any open edit. File cells are
 * rendered with FileCellRenderer and edited with editors made by the dialog's createEditor, both
 * registered under the shared localizedFile editor context. Sorting, column resizing, row
 * selection and grid lines are off, and column selection is pinned to the file column.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.common.language.config.LanguageEntry;
import com.framework.gui.swing.table.ColumnDefinition;
import com.framework.gui.swing.table.ListValueHolder;
import com.framework.common.swing.EditableView;
import com.install4j.api.beans.ExternalFile;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocalizedFileTable extends ListValueHolder<LocalizedFileRow> implements EditableView.EditPolicy {

    /**
     * Static context named in LocalizedFileColumn. Registrations in the JIDE managers are keyed by
     * class and context, so the most recent registration under it is the one in effect.
     */
    public static EditorContext localizedFileContext = new EditorContext("localizedFile");

    private LocalizedFileDialog dialog;

    public LocalizedFileTable(LocalizedFileDialog dialog) {
        super(null);
        this.dialog = dialog;
        initialize();
    }

    @Override
    public ColumnDefinition[] getColumns() {
        return LocalizedFileColumn.values();
    }

    public boolean allowsEdit(EditableView table, String cellId, Object value) {
        return true;
    }

    @Override
    protected boolean isSortable() {
        return false;
    }

    @Override
    protected boolean isColumnResizable() {
        return false;
    }

    @Override
    protected boolean isRowSelectable() {
        return false;
    }

    @Override
    protected boolean isAutoResizeColumns() {
        return false;
    }

    @Override
    protected boolean isShowGridLines() {
        return false;
    }

    @Override
    protected void registerRenderers() {
        super.registerRenderers();
        // Editors are registered together with the renderers, and the dialog registers them again
        // after each refill.
        registerEditors();

        CellRendererManager.registerRenderer(String.class, new FileCellRenderer(getContext()), localizedFileContext);
    }

    public void registerEditors() {
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                // Creates a new editor on each call, bound to this table's JTable so editing
                // happens inside the grid.
                return dialog.createEditor(LocalizedFileTable.this, getTable());
            }
        }, localizedFileContext);
    }

    @Override
    protected void installSelectionListener() {
        super.installSelectionListener();
        // keep the selection on the localized file column
        getTable().getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Any column selection other than the file column is replaced by the file column.
                // This relies on the enum ordinal matching the column index, which holds because
                // getColumns returns values() in declaration order.
                if (getTable().getSelectedColumn() != LocalizedFileColumn.LOCALIZED_FILE.ordinal()) {
                    getTable().getColumnModel().getSelectionModel().setSelectionInterval(LocalizedFileColumn.LOCALIZED_FILE.ordinal(), LocalizedFileColumn.LOCALIZED_FILE.ordinal());
                }
            }
        });
    }

    public void setLocalizedFiles(Map<String, ExternalFile> localizedFiles) {
        // A language missing from the map gets a row with a null file. Map entries whose ids are
        // not configured languages get no row and are dropped.
        List<LanguageEntry> languages = getContext().getProject().getGeneralSettings().getLanguageSettings().getLanguages();
        List<LocalizedFileRow> rows = new ArrayList<LocalizedFileRow>();
        String principalId = dialog.getPrincipalLanguageId();
        for (LanguageEntry language : languages) {
            if (!language.getLanguageId().equals(principalId)) {
                rows.add(new LocalizedFileRow(language, localizedFiles.get(language.getLanguageId()), this));
            }
        }
        setRows(rows);
    }

    public Map<String, ExternalFile> getLocalizedFiles() {
        // Commits a cell that is still being edited, so its text reaches the row before the rows
        // are read.
        stopEditing();
        List<LocalizedFileRow> rows = getRows();
        // Example: rows de -> b.txt and fr with no file give {de -> b.txt}. The principal language
        // never appears here because it has no row.
        Map<String, ExternalFile> result = new HashMap<String, ExternalFile>(rows.size());
        for (LocalizedFileRow row : rows) {
            ExternalFile localizationFile = row.getLocalizationFile();
            if (localizationFile != null) {
                result.put(row.getLanguageConfig().getLanguageId(), localizationFile);
            }
        }
        return result;
    }

    private ProjectFrame getContext() {
        return dialog.getContext();
    }
}
