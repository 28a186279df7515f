/*
 * Cell editor for the Java home column that only sets its chooser title and is registered under
 * EDITOR_CONTEXT.
 */
package com.install4j.gui.views.jdk;

import com.jidesoft.grid.EditorContext;

public class JdkHomeDirectoryCellEditor extends JdkHomeCellEditor {

    @Override
    protected String getDialogTitle() {
        return "Choose JDK home directory";
    }

    public static final EditorContext EDITOR_CONTEXT = new EditorContext("jdkHome");
}
