/*
 * Editor action that calls the editor's joinLines when triggered, using the default icon and the
 * "Join Lines" schema entry for its key.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class JoinLinesAction extends BaseEditorAction<BaseEditor> {

    public JoinLinesAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Join Lines");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Join Lines";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().joinLines();
    }
}
