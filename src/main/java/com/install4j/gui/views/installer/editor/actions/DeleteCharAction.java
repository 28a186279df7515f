/*
 * Editor action that deletes a character through the editor's deleteChar, using the default icon
 * and the "Delete" schema entry for its accelerator.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class DeleteCharAction extends BaseEditorAction<BaseEditor> {
    public DeleteCharAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Delete");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Delete";
    }

    public void actionPerformed(ActionEvent e) {
        // Queued with invokeLater, so the deletion runs on the event dispatch thread only after
        // the current event has been fully handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getEditor().deleteChar();
            }
        });
    }
}
