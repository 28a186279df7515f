/*
 * Swing action, bound to Alt+Shift+G, that forwards to ungroupSelected on its BeanTreeView. Unlike
 * the grouping action on Alt+G, whose shortcut it extends with Shift, it passes no selection
 * argument.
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

public class DissolveGroupAction extends BaseAction {

    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);

    /**
     * Set once in the constructor and used by every invocation.
     */
    private BeanTreeView owner;

    public DissolveGroupAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Dissolve Group");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.ungroupSelected();
    }
}
