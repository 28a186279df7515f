/*
 * Directory-chooser cell editor for the Javadoc column that only sets its chooser title;
 * JdkTablePanel registers it under EDITOR_CONTEXT.
 */
package com.install4j.gui.views.jdk;

import com.jidesoft.grid.EditorContext;

public class JavadocDirectoryCellEditor extends JdkHomeCellEditor {
    public static final EditorContext EDITOR_CONTEXT = new EditorContext("javadocDirectory");

    @Override
    protected String getDialogTitle() {
        return "Choose Javadoc Directory";
    }
}
