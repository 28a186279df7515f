/*
 * Editor action that calls the editor's help method. It carries a tooltip, two sizes of help icon
 * and a toolbar caption, and reads its accelerator from the "Help" schema entry.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.actions.HelpIcons;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class HelpAction extends BaseEditorAction<BaseEditor> {
    public HelpAction(BaseEditor editor) {
        super(editor);
        putValue(NAME, "Help");
        putValue(SHORT_DESCRIPTION, "Show Help");
        putValue(Action.SMALL_ICON, HelpIcons.helpIcon16);
        putValue("largeIcon", HelpIcons.helpIcon24);
        putValue("toolbarText", "Help");
    }

    @Override
    protected String getShortcutName() {
        return "Help";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().help();
    }
}
