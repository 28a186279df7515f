/*
 * Editor action that calls the editor's find, with find icons, a tooltip and a toolbar caption,
 * and the "Find" schema entry for its accelerator.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.toolkit.swing.action.search.FindIcons;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class FindAction extends BaseEditorAction<BaseEditor> {
    /**
     * Both icons are read once into static fields when the class loads, and every instance shares
     * them.
     */
    private static final Icon findSmallIcon = FindIcons.SMALL_ICON;
    private static final Icon findLargeIcon = FindIcons.LARGE_ICON;

    public FindAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Find");
        putValue(Action.SHORT_DESCRIPTION, "Find text");
        putValue(Action.SMALL_ICON, findSmallIcon);
        putValue("largeIcon", findLargeIcon);
        putValue("toolbarText", "Find");
    }

    @Override
    protected String getShortcutName() {
        return "Find";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().find();
    }
}
