/*
 * Swing action that forwards to nextComment on its BeanTreeView when F2 is pressed with no
 * modifiers or its menu item is chosen.
 */
package com.install4j.gui.views.installer.actions2;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ShowNextCommentAction extends BaseAction {
    /**
     * A modifier value of 0 means plain F2; Shift+F2 is bound to the previous-comment action
     * instead.
     */
    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

    private BeanTreeView owner;

    public ShowNextCommentAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Show Next Comment");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.nextComment();
    }
}
