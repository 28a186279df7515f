/*
 * Editor action labelled as Java editor settings, whose handler opens the editor's code completion
 * settings; the menu name and shortcut name are the same string.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class JavaEditorSettingsAction extends BaseEditorAction<JavaCodeEditor> {
    public JavaEditorSettingsAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Java Editor Settings");
        putValue(SMALL_ICON, Install4JUiSetup.defaultIcon);
    }

    public void actionPerformed(ActionEvent e) {
        // The label is broader than the method it runs: only showCodeCompletionSettings is called.
        getEditor().showCodeCompletionSettings();
    }

    @Override
    protected String getShortcutName() {
        return "Java Editor Settings";
    }
}
