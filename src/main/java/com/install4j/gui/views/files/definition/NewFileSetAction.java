/*
 * Swing action that adds a new file set to the file sets tree view; it carries its menu name,
 * tooltip and the shortcut modifier plus Shift plus S accelerator, and reuses the renderer's extra
 * file set icon so menus match the tree nodes.
 */
package com.install4j.gui.views.files.definition;

import com.install4j.gui.views.tree.actions.TreeEntryAction;
import com.base.lib.swing.ShortcutMenu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewFileSetAction extends TreeEntryAction {
    private static final KeyStroke NEW_FILE_SET_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_S, ShortcutMenu.SHORTCUT_MODIFIER | KeyEvent.SHIFT_MASK);
    private static final Icon NEW_FILE_SET_ICON = FileTreeRenderer.ICON_FILESET_EXTRA;

    public NewFileSetAction(FileSetsTreeView tree) {
        super(tree);

        putValue(Action.NAME, "New File Set");
        putValue(Action.SMALL_ICON, NEW_FILE_SET_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Add a new file set");
        putValue(Action.ACCELERATOR_KEY, NEW_FILE_SET_KEY);
    }

    /**
     * Delegates to the owning view, so the owner must be a FileSetsTreeView or the cast fails.
     */
    public void actionPerformed(ActionEvent e) {
        ((FileSetsTreeView) getOwner()).addFileSet();
    }
}
