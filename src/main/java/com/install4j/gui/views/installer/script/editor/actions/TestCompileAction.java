/*
 * Editor action that asks its JavaCodeEditor to test compile the current script. Unlike most
 * sibling actions, it declares its own 16 and 24 pixel icons, a tooltip and a two-word toolbar
 * caption.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class TestCompileAction extends BaseEditorAction<JavaCodeEditor> {
    /**
     * Loaded once when the class is initialized and shared by every instance.
     */
    private static final Icon ICON_16 = Install4JUiSetup.loadIcon("script_test_16.png");
    private static final Icon ICON_24 = Install4JUiSetup.loadIcon("script_test_24.png");

    public TestCompileAction(JavaCodeEditor textComponent) {
        super(textComponent);
        putValue(NAME, "Test Compile");
        putValue(SHORT_DESCRIPTION, "Test compile the current script");
        putValue(SMALL_ICON, ICON_16);
        putValue("largeIcon", ICON_24);
        putValue("toolbarText", new String[] {"Test", "Compile"});
    }

    @Override
    protected String getShortcutName() {
        return "Test Compile";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().testCompile();
    }
}
