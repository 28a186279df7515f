/*
 * Action that starts a full build of the frame's current project. It sets the label, tooltip, two
 * icons, toolbar text, and B with the shortcut modifier mask as accelerator. The 32-pixel icon is
 * a public constant that the action itself does not use. TestBuildAction follows the same layout
 * but passes true to startBuild.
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

public class StartBuildAction extends BaseAction {


    public static final Icon buildIcon16 = Install4JUiSetup.loadIcon("build_now_16.png");
    public static final Icon buildIcon24 = Install4JUiSetup.loadIcon("build_now_24.png");
    public static final Icon buildIcon32 = Install4JUiSetup.loadIcon("build_now_32.png");

    /**
     * TestBuildAction uses the same key with Alt added, so the two shortcuts differ.
     */
    private static final KeyStroke buildAccelerator
            = KeyStroke.getKeyStroke(KeyEvent.VK_B, ShortcutMenu.modifierMask);

    private ProjectFrame frame;

    public StartBuildAction(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, "Build Project");
        putValue(SHORT_DESCRIPTION, "Builds the current project");
        putValue(SMALL_ICON, buildIcon16);
        putValue("largeIcon", buildIcon24);
        putValue(ACCELERATOR_KEY, buildAccelerator);
        putValue("toolbarText", new String[]{"Run", "Build"});
    }

    public void actionPerformed(ActionEvent event) {
        // false selects a normal build; TestBuildAction passes true here.
        frame.startBuild(false);
    }
}
