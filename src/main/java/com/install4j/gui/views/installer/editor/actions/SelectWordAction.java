/*
 * Editor action that calls the editor's selectWord; its label and its accelerator key are both
 * "Select Word at Caret".
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SelectWordAction extends BaseEditorAction<BaseEditor> {
    public SelectWordAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Select Word at Caret");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Select Word at Caret";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().selectWord();
    }
}
