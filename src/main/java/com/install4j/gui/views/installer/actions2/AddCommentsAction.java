/*
 * Swing action that calls addComments on the BeanTreeView it was built for. Its constructor sets
 * the menu name, the shared action icon and an accelerator of D combined with ShortcutMenu's
 * shortcut mask.
 */
package com.install4j.gui.views.installer.actions2;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class AddCommentsAction extends BaseAction {

    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_D, ShortcutMenu.SHORTCUT_MASK);

    /**
     * The tree view that every invocation is forwarded to, set once in the constructor.
     */
    private BeanTreeView owner;

    public AddCommentsAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Add Comments");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.addComments();
    }
}
