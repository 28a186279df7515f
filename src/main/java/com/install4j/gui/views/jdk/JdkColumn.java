package com.install4j.gui.views.jdk;

import com.shared.client.swing.table.ColumnDefinition;
import com.shared.client.swing.table.ColumnEnum;

/**
 * Declaration order is column order. JdkTablePanel uses ordinal() as the column index, so
 * reordering changes which cell is edited or refreshed.
 */
public enum JdkColumn implements ColumnEnum {
    NAME(new ColumnDefinition().name("Name").width(60).type(String.class).editorContext(JdkTablePanel.plainStringContext).editable(true)),
    JAVA_HOME(new ColumnDefinition().name("Java Home Directory").width(200).type(String.class).editorContext(JdkHomeDirectoryCellEditor.EDITOR_CONTEXT).editable(true)),
    JAVADOC_DIRECTORY(new ColumnDefinition().name("Javadoc Directory").width(200).type(String.class).editorContext(JavadocDirectoryCellEditor.EDITOR_CONTEXT).editable(true)),
    /**
     * No editor or editable flag; the value comes only from validateJdkHome.
     */
    JAVA_VERSION(new ColumnDefinition().name("Java Version").width(80));

    private ColumnDefinition column;

    JdkColumn(ColumnDefinition column) {
        this.column = column;
    }

    public ColumnDefinition getColumnInfo() {
        return column;
    }

    @Override
    public String toString() {
        return column.getName();
    }
}
