/*
 * Editor action that calls the editor's duplicateSelection when triggered, shown with the default
 * icon.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class DuplicateSelectionAction extends BaseEditorAction<BaseEditor> {
    public DuplicateSelectionAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Duplicate Selection");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        // This is the key that getValue looks up in the active schema. It is separate from the
        // display name set in the constructor, so the two strings can differ.
        return "Duplication Selection";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().duplicateSelection();
    }
}
