/*
 * Editor action that calls the editor's indentSelection. The label and the accelerator's schema
 * key are the same string, "Indent Selection".
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class IndentSelectionAction extends BaseEditorAction<BaseEditor> {

    public IndentSelectionAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Indent Selection");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Indent Selection";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().indentSelection();
    }
}
