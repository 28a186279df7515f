/*
 * Binds the shortcut modifier plus F to a QuickSearchable, such as QuickSearchTree, which opens
 * its search popup with empty text.
 */
package com.shared.gui.util.tree;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Opens the quick search popup of a searchable component.
 */
public class QuickSearchAction extends BaseAction {
    private QuickSearchable searchable;

    public QuickSearchAction(QuickSearchable searchable) {
        this.searchable = searchable;
        putValue(NAME, "Quick Search");
        putValue(SHORT_DESCRIPTION, "Search the entries by typing");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, ShortcutMenu.SHORTCUT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        // The target is called without a null check, so the constructor must get a non-null
        // searchable.
        searchable.startQuickSearchFromAction();
    }
}
