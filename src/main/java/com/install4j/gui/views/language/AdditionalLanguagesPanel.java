/*
 * Shows and edits the project's additional languages as table rows, one ConfigRow per
 * LanguageEntry from the project's LanguageSettings. New languages come from a reused
 * LanguageSelectionDialog and are inserted by name. The row list is then copied back into the
 * settings list by saveLanguages, which also runs after a removal. Only the custom localization
 * file column is edited, through a TextFileEditor whose factory is registered under editorContext.
 * Every change is reported to the parent LanguagesPanel through handleChange.
 */
package com.install4j.gui.views.language;

import com.config.project.LanguageRegistry;
import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.framework.common.swing.EditableView;
import com.ui.swing.components.text.ConfigTextField;
import com.framework.gui.swing.table.ListValueHolder;
import com.framework.gui.swing.table.ColumnDefinition;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.general.LanguagesPanel;
import com.install4j.gui.views.tree.TextFileEditor;
import com.install4j.gui.views.tree.FileCellRenderer;
import com.install4j.gui.views.tree.FileEditorField;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AdditionalLanguagesPanel extends ListValueHolder<ConfigRow> implements EditableView.EditPolicy {
    /**
     * Shared with LanguageColumn.CUSTOM_LOCALIZATION_FILE, so String cells in that column use the
     * editor and renderer registered in registerEditors instead of the manager's defaults.
     */
    public static EditorContext editorContext = new EditorContext("i18nFile");

    private LanguagesPanel parentPanel;
    private LanguageSelectionDialog selectionDialog;
    private BundleFileChooser fileChooserHelper;

    public AdditionalLanguagesPanel(LanguagesPanel parentPanel) {
        super(null);
        this.parentPanel = parentPanel;
        initialize();
    }

    @Override
    public ColumnDefinition[] getColumns() {
        return LanguageColumn.values();
    }

    public boolean allowsEdit(EditableView view, String s, Object o) {
        return true;
    }

    public boolean isTableEmpty() {
        return getTableModel().getRowCount() == 0;
    }

    @Override
    public void notifyChanged() {
        parentPanel.handleChange();
    }

    /**
     * The flag selects the plural form: true gives "languages", false gives "language".
     */
    @Override
    protected String getItemLabel(boolean b) {
        return b ? "languages" : "language";
    }

    @Override
    protected boolean canInsertRows() {
        return false;
    }

    @Override
    protected boolean canDeleteRows() {
        return false;
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();
        // Created once here, before the factory, so every TextFileEditor the factory builds shares
        // this one chooser.
        fileChooserHelper = new BundleFileChooser(getContext());
        // The factory builds a fresh TextFileEditor on each call; the panel is passed as its edit
        // policy, and allowsEdit always answers true.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                ProjectFrame installer = getContext();
                return new TextFileEditor(new ConfigTextField(), AdditionalLanguagesPanel.this,
                        getTable(), installer, fileChooserHelper, installer,
                        parentPanel, FileEditorField.EditorType.I18N);
            }
        }, editorContext);

        FileCellRenderer renderer = new FileCellRenderer(getContext());
        CellRendererManager.registerRenderer(String.class, renderer, editorContext);
    }

    @Override
    protected void installSelectionListener() {
        super.installSelectionListener();
        // make sure we are always in the second column of the table
        getTable().getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // Column 1 is CUSTOM_LOCALIZATION_FILE, because LanguageColumn declares it second.
                // Any column change is pulled back to it, so the name column is never the selected
                // one.
                if (getTable().getSelectedColumn() != 1) {
                    getTable().getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
                }
            }
        });
    }

    @Override
    protected void addItem() {
        // Built lazily and kept, so the registry's language list is loaded into the dialog only
        // once.
        if (selectionDialog == null) {
            selectionDialog = new LanguageSelectionDialog(getContext());
        }
        selectionDialog.setVisible(true);
        if (!selectionDialog.isCancelled()) {
            LanguageRegistry.Language selectedNode = selectionDialog.getSelectedItem();
            // Duplicates are detected by language id; a repeat only shows a warning and adds no
            // row.
            if (containsLanguage(selectedNode)) {
                Install4JUiSetup.showMessage(getContext(), "The selected language has already been added to the list of additional languages.", JOptionPane.WARNING_MESSAGE);
            } else {
                LanguageEntry config = new LanguageEntry(getContext().getProject(), selectedNode.getId());
                ConfigRow element = new ConfigRow(config, this);
                // findInsertIndex places the row by language name, so a list already sorted by
                // name stays sorted.
                insertRow(element, findInsertIndex(config));
                notifyChanged();
                // Writes the new row into the project settings right away, as afterRemove does for
                // removals.
                saveLanguages();
            }
        }
    }

    @Override
    protected void afterRemove() {
        super.afterRemove();
        saveLanguages();
    }

    /**
     * Linear scan over all rows, comparing ids with equals; an empty table yields false.
     */
    private boolean containsLanguage(LanguageRegistry.Language node) {
        String language = node.getId();
        for (ConfigRow configRow : getRows()) {
            if (configRow.getLanguageConfig().getLanguageId().equals(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first row whose name sorts after the new name, or the size to
     * append. For example, with rows "English" and "German", adding "French" stops at "German",
     * and previousIndex right after next() gives 1. The comparison is String.compareTo, so it is
     * case-sensitive.
     */
    private int findInsertIndex(LanguageEntry config) {
        List<ConfigRow> rows = getRows();
        for (ListIterator<ConfigRow> iterator = rows.listIterator(); iterator.hasNext(); ) {
            ConfigRow configRow = iterator.next();
            if (configRow.getLanguageConfig().getLanguage().getName().compareTo(config.getLanguage().getName()) > 0) {
                return iterator.previousIndex();
            }
        }
        return rows.size();
    }

    /**
     * Rebuilds every row from the settings list, discarding the current rows; when the flag is
     * false the table's UI is also refreshed.
     */
    public void reloadLanguages(boolean howToConfigure) {
        List<LanguageEntry> languages = getConfig().getLanguages();
        List<ConfigRow> configs = new ArrayList<ConfigRow>();
        for (LanguageEntry language : languages) {
            ConfigRow configRow = new ConfigRow(language, this);
            configs.add(configRow);
        }
        setRows(configs);
        if (!howToConfigure) {
            getTable().updateUI();
        }
    }

    public void saveLanguages() {
        // Ends any cell edit still in progress before the rows are read.
        stopEditing();
        List<ConfigRow> rows = getRows();
        List<LanguageEntry> languages = getConfig().getLanguages();
        // The settings list is cleared and refilled in table order, so it holds the same
        // LanguageEntry objects the rows wrap.
        languages.clear();
        for (ConfigRow row : rows) {
            languages.add(row.getLanguageConfig());
        }
    }

    private LanguageSettings getConfig() {
        return getContext().getProject().getGeneralSettings().getLanguageSettings();
    }

    /**
     * Looked up through the parent panel on every call instead of being stored.
     */
    private ProjectFrame getContext() {
        return parentPanel.getContext();
    }
}
