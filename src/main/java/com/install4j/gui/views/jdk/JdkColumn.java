/*
 * Defines the JDK table's four columns in display order; JdkTablePanel uses each ordinal as the
 * table column index, and the three editable String columns point to editor contexts that
 * JdkTablePanel registers.
 */
package com.install4j.gui.views.jdk;

import com.framework.gui.swing.table.ColumnBuilder;
import com.framework.gui.swing.table.ColumnDefinition;

public enum JdkColumn implements ColumnDefinition {
    NAME(new ColumnBuilder().title("Name").width(60).columnClass(String.class).editorContext(JdkTablePanel.plainStringContext).editable(true)),
    JAVA_HOME(new ColumnBuilder().title("Java Home Directory").width(200).columnClass(String.class).editorContext(JdkHomeDirectoryCellEditor.EDITOR_CONTEXT).editable(true)),
    JAVADOC_DIRECTORY(new ColumnBuilder().title("Javadoc Directory").width(200).columnClass(String.class).editorContext(JavadocDirectoryCellEditor.EDITOR_CONTEXT).editable(true)),
    /**
     * JAVA_VERSION is not marked editable; JdkTableModel.setValueAt throws for it, and its value
     * comes from JdkConfig, which updateJavaVersion refreshes.
     */
    JAVA_VERSION(new ColumnBuilder().title("Java Version").width(80));

    private ColumnBuilder column;

    JdkColumn(ColumnBuilder column) {
        this.column = column;
    }

    public ColumnBuilder getColumn() {
        return column;
    }

    @Override
    public String toString() {
        // The column title doubles as the enum's text, so exception messages in JdkTableModel show
        // the title.
        return column.getTitle();
    }
}
