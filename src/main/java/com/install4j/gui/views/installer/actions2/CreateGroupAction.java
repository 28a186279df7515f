/*
 * Swing action, bound to Alt+G, that asks its BeanTreeView to group a selection by passing the
 * result of getSelection to groupSelected.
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

public class CreateGroupAction extends BaseAction {

    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK);

    private BeanTreeView owner;

    public CreateGroupAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Create Group From Selection");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.groupSelected(getSelection());
    }

    /**
     * Protected hook for the value handed to groupSelected; this class returns null, so any
     * subclass overriding it decides what is passed.
     */
    protected Object getSelection() {
        return null;
    }
}
