/*
 * Action that starts renaming the selected tree entry through the owning panel's renameSelected.
 * Its key is ShortcutMenu's menu modifier plus R.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.base.lib.swing.ShortcutMenu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RenameEntryAction extends TreeEntryAction {
    private static final Icon RENAME_ICON = Install4JUiSetup.getIcon("name_edit_16.png");

    public RenameEntryAction(AbstractEntryTreePanel owner) {
        super(owner);
        putValue(NAME, "Rename Entry");
        putValue(SMALL_ICON, RENAME_ICON);
        putValue(SHORT_DESCRIPTION, "Rename entry");
        putValue(ACCELERATOR_KEY, RENAME_KEY);
        // Like the edit and delete actions, it starts disabled and does nothing until enabled.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        getOwner().renameSelected();
    }

    private static final KeyStroke RENAME_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_R, ShortcutMenu.MENU_SHORTCUT_MASK);
}
