package com.install4j.gui.views.language;

import com.framework.common.swing.table.ColumnSpec;
import com.framework.common.swing.table.TableColumnDefinition;

/**
 * Column order matters: AdditionalLanguagesPanel forces selection to index 1, which must stay
 * CUSTOM_LOCALIZATION_FILE.
 */
public enum LanguageColumn implements TableColumnDefinition {
    LANGUAGE_NAME(new ColumnSpec().
            withName("Language").
            withWidth(100).
            withType(String.class)),
    CUSTOM_LOCALIZATION_FILE(new ColumnSpec().
            withName("Custom localization file").
            withWidth(400).
            withType(String.class).
            withEditorContext(AdditionalLanguagesPanel.editorContext).
            withEditable(true));

    private ColumnSpec builder;

    private LanguageColumn(ColumnSpec builder) {
        this.builder = builder;
    }

    public ColumnSpec getBuilder() {
        return builder;
    }
}
