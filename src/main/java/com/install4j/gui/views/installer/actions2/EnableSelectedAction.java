/*
 * Swing action that calls setBeansEnabled(true) on its BeanTreeView, mirroring the disabling
 * action that passes false.
 */
package com.install4j.gui.views.installer.actions2;

import com.common.ui.util.Platform;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class EnableSelectedAction extends BaseAction {

    private static final KeyStroke ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.ALT_DOWN_MASK);
    /**
     * Stroke used on macOS: Shift+Alt+E instead of Alt+Plus.
     */
    private static final KeyStroke ALT_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_MASK);

    private BeanTreeView owner;

    public EnableSelectedAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Enable Selected");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        // Platform.isMacOs() is checked once here; on other platforms Alt+Plus is used, pairing
        // with the Alt+Minus of the disabling action.
        putValue(Action.ACCELERATOR_KEY, Platform.isMacOs() ? ALT_ACCELERATOR :  ACCELERATOR);
    }

    public void actionPerformed(ActionEvent e) {
        owner.setBeansEnabled(true);
    }
}
