/*
 * Menu or toolbar action that, when fired, calls findNext on the editor it was built with; its
 * label and its shortcut name are the same text, and its icon comes from Install4JUiSetup.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

public class FindNextAction extends BaseEditorAction<BaseEditor> {
    public FindNextAction(BaseEditor editor) {
        super(editor);
        putValue(NAME, "Find Next Occurrence");
        putValue(SMALL_ICON, Install4JUiSetup.findNextIcon);
    }

    @Override
    protected String getShortcutName() {
        return "Find Next Occurrence";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().findNext();
    }
}
