/*
 * Holds one row of the additional-languages table: a configured language and its optional file.
 * Reads map the two columns to the language name and the file path. Edits apply only to the file
 * column, replace the stored ExternalFile, and notify the owning table only when the value
 * actually changes.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.common.language.config.LanguageEntry;
import com.framework.gui.swing.table.AbstractRecord;
import com.install4j.api.beans.ExternalFile;

public class LocalizedFileRow extends AbstractRecord<LocalizedFileColumn> {

    private LanguageEntry languageConfig;

    /**
     * Null means there is no file for this language, and LocalizedFileTable.getLocalizedFiles
     * leaves such rows out of its map.
     */
    private ExternalFile localizationFile;

    private LocalizedFileTable table;

    public LocalizedFileRow(LanguageEntry languageConfig, ExternalFile localizationFile, LocalizedFileTable table) {
        this.languageConfig = languageConfig;
        this.localizationFile = localizationFile;
        this.table = table;
    }

    public LanguageEntry getLanguageConfig() {
        return languageConfig;
    }

    public ExternalFile getLocalizationFile() {
        return localizationFile;
    }

    @Override
    protected Object getValueAt(LocalizedFileColumn col) {
        switch (col) {
            case LANGUAGE_NAME:
                return languageConfig.getLanguage().getName();
            case LOCALIZED_FILE:
                // A null file shows as an empty cell.
                return localizationFile == null ? "" : localizationFile.getPath();
        }
        throw new RuntimeException(col.toString());
    }

    @Override
    protected void setValueAt(Object value, LocalizedFileColumn col) {
        switch (col) {
            case LOCALIZED_FILE:
                // Expects a String value. Example: " a.txt " trims to "a.txt"; if the row already
                // holds a.txt, nothing changes and no notification is sent. A blank value clears
                // the file.
                String path = ((String) value).trim();
                if (path.equals("")) {
                    if (localizationFile != null) {
                        localizationFile = null;
                        table.notifyChanged();
                    }
                } else {
                    if (localizationFile == null || !path.equals(localizationFile.getPath())) {
                        localizationFile = new ExternalFile(path);
                        table.notifyChanged();
                    }
                }
                return;
            default:
                // Only the file column accepts values; any other column throws.
                throw new RuntimeException(col.toString());
        }
    }

    @Override
    protected Class<LocalizedFileColumn> getColumnClass() {
        return LocalizedFileColumn.class;
    }

}
