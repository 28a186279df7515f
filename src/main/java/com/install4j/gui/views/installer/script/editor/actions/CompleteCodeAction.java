/*
 * Editor action that triggers code completion on its JavaCodeEditor, with the menu name and
 * shortcut name set to the same label and the shared default icon.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class CompleteCodeAction extends BaseEditorAction<JavaCodeEditor> {
    public CompleteCodeAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Complete Code");
        putValue(SMALL_ICON, Install4JUiSetup.defaultIcon);
    }

    @Override
    protected String getShortcutName() {
        return "Complete Code";
    }

    public void actionPerformed(ActionEvent e) {
        // This action always passes true; the meaning of the flag is defined by completeCode.
        getEditor().completeCode(true);
    }
}
