/*
 * Editor action that calls the editor's promptGotoLine, showing the default icon. It takes its
 * accelerator from the "Goto Line" schema entry, whose spelling differs from the menu label.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class GotoLineAction extends BaseEditorAction<BaseEditor> {
    public GotoLineAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Go To Line");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Goto Line";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().promptGotoLine();
    }
}
