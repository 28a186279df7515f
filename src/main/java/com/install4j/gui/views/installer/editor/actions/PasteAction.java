/*
 * Editor action that pastes through the editor's clipboardPaste, with paste icons, tooltip and
 * toolbar caption, keyed by the "Clipboard Paste" schema entry.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.toolkit.swing.action.clipboard.PasteIcons;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PasteAction extends BaseEditorAction<BaseEditor> {

    /**
     * Only the accelerator is not stored here; getValue computes it from the schema each time.
     */
    public PasteAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Paste");
        putValue(Action.SHORT_DESCRIPTION, "Paste copied text to clipboard");
        putValue(Action.SMALL_ICON, PasteIcons.SMALL_ICON);
        putValue("largeIcon", PasteIcons.LARGE_ICON);
        putValue("toolbarText", "Paste");
    }

    @Override
    protected String getShortcutName() {
        return "Clipboard Paste";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().clipboardPaste();
    }
}
