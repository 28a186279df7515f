/*
 * Editor action that calls the editor's toggleCase, and whose updateEnabled turns it on only while
 * the editor has a selection.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ToggleCaseAction extends BaseEditorAction<BaseEditor> {
    public ToggleCaseAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Toggle Case");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Toggle Case";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().toggleCase();
    }

    @Override
    public void updateEnabled() {
        // Enabled exactly when the selection model reports a selection; no selection disables it.
        setEnabled(getEditor().getSelectionModel().hasSelection());
    }
}
