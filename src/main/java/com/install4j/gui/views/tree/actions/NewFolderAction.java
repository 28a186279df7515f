/*
 * Action that adds a new entry to the owning tree panel through addNew, shown as "New Folder" with
 * its own icon and key. Unlike the edit, rename and delete actions, it is enabled from
 * construction.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.base.lib.swing.ShortcutMenu;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewFolderAction extends TreeEntryAction {
    public NewFolderAction(AbstractEntryTreePanel owner) {
        super(owner);
        putValue(NAME, "New Folder");
        putValue(SMALL_ICON, NEW_FOLDER_ICON);
        putValue(SHORT_DESCRIPTION, "Create a new folder");
        putValue(ACCELERATOR_KEY, NEW_FOLDER_KEY);
    }

    public void actionPerformed(ActionEvent e) {
        getOwner().addNew();
    }

    private static final Icon NEW_FOLDER_ICON = Install4JUiSetup.getIcon("new_folder_16.png");

    /**
     * ShortcutMenu's menu modifier combined with Shift and F.
     */
    private static final KeyStroke NEW_FOLDER_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F, ShortcutMenu.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

}
