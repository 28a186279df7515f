/*
 * Swing action that forwards to previousComment on its BeanTreeView, triggered from its menu item
 * or by Shift+F2.
 */
package com.install4j.gui.views.installer.actions2;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ShowPreviousCommentAction extends BaseAction {
    /**
     * Shares F2 with the next-comment action, which uses no modifiers; Shift selects this
     * direction.
     */
    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK);

    private BeanTreeView owner;

    public ShowPreviousCommentAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Show Previous Comment");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        // The navigation itself is done by the tree view; this action keeps no state beyond owner.
        owner.previousComment();
    }
}
