/*
 * Editor action that tells its JavaCodeEditor to rescan custom code class files, using the same
 * label for the menu and shortcut names and the shared default icon.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class RescanClassFilesAction extends BaseEditorAction<JavaCodeEditor> {
    public RescanClassFilesAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Rescan Custom Code Class Files");
        putValue(SMALL_ICON, Install4JUiSetup.defaultIcon);
    }

    @Override
    protected String getShortcutName() {
        return "Rescan Custom Code Class Files";
    }

    public void actionPerformed(ActionEvent e) {
        // Nothing from the event is used; the call takes no arguments.
        getEditor().rescanCustomCodeClassFiles();
    }
}
