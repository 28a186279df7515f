/*
 * Editor action that redoes undone changes through the editor's redo, with redo icons, tooltip and
 * toolbar caption, and the "Redo" schema entry for its key.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.toolkit.swing.action.undo.RedoIcons;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RedoAction extends BaseEditorAction<BaseEditor> {
    public RedoAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Redo");
        putValue(Action.SHORT_DESCRIPTION, "Redo undone changes in the editor");
        putValue(Action.SMALL_ICON, RedoIcons.SMALL_ICON);
        putValue("largeIcon", RedoIcons.LARGE_ICON);
        putValue("toolbarText", "Redo");
    }

    @Override
    protected String getShortcutName() {
        return "Redo";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().redo();
    }
}
