/*
 * Swing action that calls deleteComments on its BeanTreeView. Its accelerator is the Add Comments
 * shortcut with Shift added.
 */
package com.install4j.gui.views.installer.actions2;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class RemoveCommentsAction extends BaseAction {
    /**
     * Shift is OR-ed into the shortcut mask, so both modifiers must be held together with D.
     */
    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_D, ShortcutMenu.SHORTCUT_MASK | InputEvent.SHIFT_MASK);

    private BeanTreeView owner;

    public RemoveCommentsAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Remove Comments");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.deleteComments();
    }
}
