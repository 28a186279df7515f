/*
 * Action that calls cancelBuild on the project window, bound to the menu shortcut mask plus F10
 * with a two-word toolbar caption. It starts disabled and never enables itself; SectionAction
 * reads its enabled state to decide whether to clear the status message.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.ShortcutMenu;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class StopBuildAction extends BaseAction {
    private static final KeyStroke stopKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, ShortcutMenu.MENU_SHORTCUT_MASK);
    /**
     * Public icons, so other classes can reference the same stop images.
     */
    public static final Icon stopIcon = Install4JUiSetup.getIcon("stop_16.png");
    public static final Icon stopLargeIcon = Install4JUiSetup.getIcon("stop_24.png");

    private ProjectFrame mainWindow;

    public StopBuildAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Stop Build");
        putValue(Action.SHORT_DESCRIPTION, "Stops the current build");
        putValue(Action.SMALL_ICON, stopIcon);
        putValue("largeIcon", stopLargeIcon);
        putValue(Action.ACCELERATOR_KEY, stopKeyStroke);
        putValue("toolbarText", new String[]{"Stop", "Build"});
        // Other code must enable it before it can fire; while disabled, Swing ignores its
        // accelerator and disables its buttons.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.cancelBuild();
    }
}
