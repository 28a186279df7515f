/*
 * Editor action that calls the editor's findPrevious when triggered. Its label doubles as the
 * shortcut name, so menu text and accelerator lookup use the same string.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class FindPreviousAction extends BaseEditorAction<BaseEditor> {
    public FindPreviousAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Find Previous Occurrence");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Find Previous Occurrence";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().findPrevious();
    }
}
