/*
 * Editor action that starts the editor's quick search by calling quickSearch with an empty string,
 * taking its key from the "Quick Search" schema entry.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class QuickSearchAction extends BaseEditorAction<BaseEditor> {
    public QuickSearchAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Quick Search");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Quick Search";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().quickSearch("");
    }
}
