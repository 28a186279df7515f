/*
 * Swing action that adds a new installation root by calling addInstallationRoot on the owning
 * FileSetsTreeView. Its accelerator is R combined with the platform menu shortcut and Shift.
 */
package com.install4j.gui.views.files.definition;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.gui.views.tree.actions.TreeEntryAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewRootAction extends TreeEntryAction {
    public NewRootAction(FileSetsTreeView treeView) {
        super(treeView);
        putValue(Action.NAME, "New Root");
        putValue(Action.SMALL_ICON, rootIcon);
        putValue(Action.SHORT_DESCRIPTION, "Add a new installation root");
        putValue(Action.ACCELERATOR_KEY, shortcutKey);
    }

    /**
     * Static fields are set when the class is initialized, so the constructor can already use them
     * even though they are declared below it.
     */
    private final static Icon rootIcon = FileTreeRenderer.ICON_ROOT_EXTRA;
    private final static KeyStroke shortcutKey = KeyStroke.getKeyStroke(KeyEvent.VK_R, ShortcutMenu.MENU_SHORTCUT_MASK | ActionEvent.SHIFT_MASK);

    public void actionPerformed(ActionEvent e) {
        ((FileSetsTreeView)getOwner()).addInstallationRoot();
    }
}
