/*
 * Toolbar and menu action that adds a URL link to the program group by calling the owning
 * ProgramGroupPanel; it carries the name, icon, tooltip and keyboard shortcut.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.actions.TreeEntryAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddUrlLinkAction extends TreeEntryAction {
    private static final Icon URL_LINK_ICON = Install4JUiSetup.loadIcon("web_16.png");
    /**
     * Platform menu shortcut key plus Shift plus U.
     */
    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_U, ShortcutMenu.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

    public AddUrlLinkAction(ProgramGroupPanel panel) {
        super(panel);
        putValue(Action.NAME, "Add URL Link");
        putValue(Action.SMALL_ICON, URL_LINK_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Add a URL link to the program group");
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    /**
     * getOwner must be a ProgramGroupPanel, as the one passed to the constructor, or the cast
     * fails.
     */
    public void actionPerformed(ActionEvent e) {
        ((ProgramGroupPanel) getOwner()).addUrlLink();
    }
}
