/*
 * Editor action that asks its JavaCodeEditor to insert the ID of a configuration component. It
 * sets a label, a tooltip, 16 and 24 pixel icons and a two-word toolbar caption, and returns a
 * shortcut name worded differently from its label.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class InsertIdAction extends BaseEditorAction<JavaCodeEditor> {

    public InsertIdAction(JavaCodeEditor editor) {
        super(editor);
        putValue(NAME, "Insert ID of a configuration component");
        putValue(SHORT_DESCRIPTION, "Insert the ID of a configuration component, like a file set or an installation component");
        // ICON_16 and ICON_24 are declared further down, but static initializers run when the
        // class is initialized, before any constructor, so both icons are already loaded here.
        putValue(SMALL_ICON, ICON_16);
        putValue("largeIcon", ICON_24);
        putValue("toolbarText", new String[] {"Insert", "ID"});
    }

    @Override
    protected String getShortcutName() {
        return "Insert ID Of Configuration Component";
    }

    private static final Icon ICON_16 = Install4JUiSetup.loadIcon("insert_id_16.png");

    public void actionPerformed(ActionEvent e) {
        getEditor().insertId();
    }

    private static final Icon ICON_24 = Install4JUiSetup.loadIcon("insert_id_24.png");

}
