/*
 * Editor action that copies the selection through the editor's clipboardCopy, with its label,
 * tooltip, two clipboard icons and toolbar caption set in the constructor.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.toolkit.swing.action.clipboard.CopyIcons;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CopyAction extends BaseEditorAction<BaseEditor> {

    public CopyAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Copy");
        putValue(Action.SHORT_DESCRIPTION, "Copy selected text to clipboard");
        putValue(Action.SMALL_ICON, CopyIcons.SMALL_ICON);
        putValue("largeIcon", CopyIcons.LARGE_ICON);
        putValue("toolbarText", "Copy");
    }

    @Override
    protected String getShortcutName() {
        // Name under which getValue finds this action's accelerator in the active shortcut schema.
        return "Clipboard Copy";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().clipboardCopy();
    }
}
