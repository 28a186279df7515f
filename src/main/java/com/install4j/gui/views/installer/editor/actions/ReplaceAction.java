/*
 * Editor action that calls the editor's replace, with replace icons, a tooltip and a toolbar
 * caption, and the "Replace" schema entry for its accelerator.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class ReplaceAction extends BaseEditorAction<BaseEditor> {
    /**
     * Both icons load once during class initialisation, and every instance shares them.
     */
    private static final Icon replaceSmallIcon = Install4JUiSetup.loadIcon("replace_16.png");
    private static final Icon replaceLargeIcon = Install4JUiSetup.loadIcon("replace_24.png");

    public ReplaceAction(BaseEditor editor) {
        super(editor);
        putValue(NAME, "Replace");
        putValue(SHORT_DESCRIPTION, "Find and replace text");
        putValue(Action.SMALL_ICON, replaceSmallIcon);
        putValue("largeIcon", replaceLargeIcon);
        putValue("toolbarText", "Replace");
    }

    @Override
    protected String getShortcutName() {
        return "Replace";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().replace();
    }
}
