/*
 * Action that starts a test build of the frame's current project. It mirrors StartBuildAction but
 * passes true to startBuild. Its accelerator adds Alt to the B-plus-shortcut-modifier combination
 * used for the normal build.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class TestBuildAction extends BaseAction {

    public static final Icon testBuildIcon16 = Install4JUiSetup.loadIcon("build_test_16.png");
    public static final Icon testBuildIcon24 = Install4JUiSetup.loadIcon("build_test_24.png");
    public static final Icon testBuildIcon32 = Install4JUiSetup.loadIcon("build_test_32.png");

    private static final KeyStroke testBuildAccelerator
            = KeyStroke.getKeyStroke(KeyEvent.VK_B, ShortcutMenu.modifierMask | ActionEvent.ALT_MASK);

    private ProjectFrame frame;

    public TestBuildAction(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, "Test Build of Project");
        putValue(SHORT_DESCRIPTION, "Makes a test build of the current project");
        putValue(SMALL_ICON, testBuildIcon16);
        putValue("largeIcon", testBuildIcon24);
        putValue(ACCELERATOR_KEY, testBuildAccelerator);
        putValue("toolbarText", new String[]{"Test", "Build"});
    }

    public void actionPerformed(ActionEvent event) {
        // true requests a test build instead of the full build started by StartBuildAction.
        frame.startBuild(true);
    }

}
