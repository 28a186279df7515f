/*
 * Swing action that calls setBeansEnabled(false) on its BeanTreeView, the counterpart of the
 * enabling action that passes true.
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

public class DisableSelectedAction extends BaseAction {

    private static final KeyStroke DEFAULT_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.ALT_DOWN_MASK);
    /**
     * On macOS, Platform.isMacOs() makes the constructor choose this Alt+Shift+D stroke in place
     * of Alt+Minus.
     */
    private static final KeyStroke ALT_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);

    private BeanTreeView owner;

    public DisableSelectedAction(BeanTreeView owner) {
        this.owner = owner;
        putValue(Action.NAME, "Disable Selected");
        putValue(Action.SMALL_ICON, Install4JUiSetup.actionIcon);
        // The accelerator is chosen once at construction, so the platform check is not repeated on
        // later invocations.
        putValue(Action.ACCELERATOR_KEY, Platform.isMacOs() ? ALT_ACCELERATOR : DEFAULT_ACCELERATOR );
    }

    public void actionPerformed(ActionEvent e) {
        owner.setBeansEnabled(false);
    }
}
