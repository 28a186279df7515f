/*
 * Editor action that cuts the selection to the clipboard through the editor's clipboardCut, with
 * label, tooltip, cut icons and toolbar caption set once in the constructor.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CutAction extends BaseEditorAction<BaseEditor> {

    public CutAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Cut");
        putValue(Action.SHORT_DESCRIPTION, "Cut selected text to clipboard");
        putValue(Action.SMALL_ICON, com.toolkit.swing.action.clipboard.CutIcons.SMALL_ICON);
        putValue("largeIcon", com.toolkit.swing.action.clipboard.CutIcons.LARGE_ICON);
        putValue("toolbarText", "Cut");
    }

    @Override
    protected String getShortcutName() {
        // Schema entry whose first keyboard stroke becomes the accelerator shown for Cut.
        return "Clipboard Cut";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().clipboardCut();
    }
}
