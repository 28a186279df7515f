/*
 * Editor action that asks its JavaCodeEditor to apply line comments; it mirrors the block comment
 * action and returns the shorter "Line Comments" as its shortcut name.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class LineCommentsAction extends BaseEditorAction<JavaCodeEditor> {
    public LineCommentsAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Comments with Line Comment");
        putValue(SMALL_ICON, Install4JUiSetup.defaultIcon);
    }
    @Override
    protected String getShortcutName() {
        return "Line Comments";
    }

    public void actionPerformed(ActionEvent e) {
        // The event is ignored; the editor's lineComments method does all the work.
        getEditor().lineComments();
    }
}
