/*
 * Editor action that undoes changes through the editor's undo, with undo icons, tooltip and
 * toolbar caption, keyed by the "Undo" schema entry.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.toolkit.swing.action.undo.UndoIcons;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class UndoAction extends BaseEditorAction<BaseEditor> {
    public UndoAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Undo");
        putValue(Action.SHORT_DESCRIPTION, "Undo changes in the editor");
        putValue(Action.SMALL_ICON, UndoIcons.SMALL_ICON);
        putValue("largeIcon", UndoIcons.LARGE_ICON);
        putValue("toolbarText", "Undo");
    }

    @Override
    protected String getShortcutName() {
        return "Undo";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().undo();
    }
}
