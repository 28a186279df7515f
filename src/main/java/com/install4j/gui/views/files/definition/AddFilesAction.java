/*
 * Defines the tree-view action for adding files and directories to the distribution tree, with its
 * name, tooltip, icon and a Shift plus shortcut-mask N accelerator.
 */
package com.install4j.gui.views.files.definition;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.actions.NodeAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddFilesAction extends NodeAction {
    public AddFilesAction(FileSetsTreeView fileSetsTreeView) {
        super(fileSetsTreeView);
        putValue(Action.NAME, "Add Files and Directories");
        putValue(Action.SMALL_ICON, smallIcon);
        putValue(Action.SHORT_DESCRIPTION, "Add files and directories to the distribution tree");
        putValue(Action.ACCELERATOR_KEY, acceleratorKey);
    }

    /**
     * Static fields are initialized when the class loads, before any constructor runs, so the
     * constructor can read them even though they are declared below it.
     */
    private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_N, ShortcutMenu.SHORTCUT_MASK | InputEvent.SHIFT_MASK);
    private static final Icon smallIcon = Install4JUiSetup.getIcon("file_16.png");
}
