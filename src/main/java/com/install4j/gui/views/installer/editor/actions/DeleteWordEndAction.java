/*
 * Editor action labelled "Delete to Word End" that calls the editor's deleteWord, with the default
 * icon and an accelerator taken from the schema entry of the same name.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class DeleteWordEndAction extends BaseEditorAction<BaseEditor> {
    public DeleteWordEndAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Delete to Word End");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Delete to Word End";
    }

    public void actionPerformed(ActionEvent e) {
        // Deferred through invokeLater like the other delete actions, so the edit happens on the
        // event dispatch thread after this event returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getEditor().deleteWord();
            }
        });
    }
}
