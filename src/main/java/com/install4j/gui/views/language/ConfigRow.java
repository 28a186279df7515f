/*
 * Adapts one LanguageEntry to a table row with two columns: the language's display name, which is
 * read only, and its custom localization file path. A changed file path is written into the entry,
 * and the owning panel is notified.
 */
package com.install4j.gui.views.language;

import com.common.language.config.LanguageEntry;
import com.framework.gui.swing.table.AbstractRecord;

public class ConfigRow extends AbstractRecord<LanguageColumn> {
    /**
     * The same LanguageEntry object is held by the project settings after saveLanguages, so edits
     * here change the settings directly.
     */
    private LanguageEntry languageConfig;
    private AdditionalLanguagesPanel owner;

    public ConfigRow(LanguageEntry languageConfig, AdditionalLanguagesPanel owner) {
        this.languageConfig = languageConfig;
        this.owner = owner;
    }

    public LanguageEntry getLanguageConfig() {
        return languageConfig;
    }

    @Override
    protected Object getValueAt(LanguageColumn col) {
        switch (col) {
            case LANGUAGE_NAME:
                return languageConfig.getLanguage().getName();
            case CUSTOM_LOCALIZATION_FILE:
                // The false argument is passed unchanged to getLocalizationFile, both here and in
                // setValueAt.
                return languageConfig.getLocalizationFile(false);
            default:
                throw new RuntimeException(col.toString());
        }
    }

    @Override
    protected void setValueAt(Object value, LanguageColumn col) {
        switch (col) {
            case CUSTOM_LOCALIZATION_FILE:
                // Only a differing value is stored, so committing an unchanged path does not
                // report a change to the panel.
                if (!languageConfig.getLocalizationFile(false).equals(value)) {
                    languageConfig.setLocalizationFile((String)value);
                    owner.notifyChanged();
                }
                break;
            // LANGUAGE_NAME is not editable, so any write to it, or to any column other than the
            // file column, throws.
            default:
                throw new RuntimeException(col.toString());
        }
    }

    @Override
    protected Class<LanguageColumn> getColumnClass() {
        return LanguageColumn.class;
    }
}
