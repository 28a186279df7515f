/*
 * Defines the two columns of the additional languages table: a 100 pixel language name and an
 * editable 400 pixel file path. The declaration order sets the column index, and
 * AdditionalLanguagesPanel relies on the file column being index 1.
 */
package com.install4j.gui.views.language;

import com.framework.gui.swing.table.ColumnBuilder;
import com.framework.gui.swing.table.ColumnDefinition;

public enum LanguageColumn implements ColumnDefinition {
    LANGUAGE_NAME(new ColumnBuilder().
            title("Language").
            width(100).
            columnClass(String.class)),
    CUSTOM_LOCALIZATION_FILE(new ColumnBuilder().
            title("Custom localization file").
            width(400).
            columnClass(String.class).
            editorContext(AdditionalLanguagesPanel.editorContext).
            editable(true));

    private ColumnBuilder builder;

    private LanguageColumn(ColumnBuilder builder) {
        this.builder = builder;
    }

    public ColumnBuilder getColumn() {
        return builder;
    }
}
