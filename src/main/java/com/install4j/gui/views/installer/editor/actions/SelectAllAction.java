/*
 * Editor action that selects the whole text through the editor's selectAll, with the default icon
 * and the "Select All" schema entry for its key.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SelectAllAction extends BaseEditorAction<BaseEditor> {
    public SelectAllAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Select All");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Select All";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().selectAll();
    }
}
