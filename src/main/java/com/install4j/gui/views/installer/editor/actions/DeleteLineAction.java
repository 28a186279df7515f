/*
 * Editor action that removes the current line by calling the editor's deleteLine, labelled and
 * keyed by the same "Delete Current Line" name.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class DeleteLineAction extends BaseEditorAction<BaseEditor> {
    public DeleteLineAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Delete Current Line");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Delete Current Line";
    }

    public void actionPerformed(ActionEvent e) {
        // The call is posted to the event queue instead of run inline, so actionPerformed returns
        // before the line is deleted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getEditor().deleteLine();
            }
        });
    }
}
