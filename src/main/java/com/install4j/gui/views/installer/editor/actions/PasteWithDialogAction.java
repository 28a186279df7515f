/*
 * Editor action that calls the editor's pasteWithDialog, using the default icon. Its accelerator
 * is looked up under "Clipboard Paste with Dialog", not under its label.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PasteWithDialogAction extends BaseEditorAction<BaseEditor> {
    public PasteWithDialogAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Paste With Dialog");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Clipboard Paste with Dialog";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().pasteWithDialog();
    }
}
