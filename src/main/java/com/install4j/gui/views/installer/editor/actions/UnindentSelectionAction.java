/*
 * Editor action that calls the editor's unindentSelection, with the default icon and "Unindent
 * Selection" as both label and schema key.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class UnindentSelectionAction extends BaseEditorAction<BaseEditor> {

    public UnindentSelectionAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Unindent Selection");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Unindent Selection";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().unindentSelection();
    }
}
