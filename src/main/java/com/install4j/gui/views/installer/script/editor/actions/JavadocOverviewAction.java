/*
 * Editor action that opens the Javadoc overview through its JavaCodeEditor, with matching menu and
 * shortcut names and the shared default icon.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class JavadocOverviewAction extends BaseEditorAction<JavaCodeEditor> {
    public JavadocOverviewAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Show Javadoc Overview");
        putValue(SMALL_ICON, Install4JUiSetup.defaultIcon);
    }

    @Override
    protected String getShortcutName() {
        return "Show Javadoc Overview";
    }

    public void actionPerformed(ActionEvent e) {
        // Unlike JavadocAction, this calls the separate editor method showJavadocOverview, which
        // also takes no arguments.
        getEditor().showJavadocOverview();
    }
}
