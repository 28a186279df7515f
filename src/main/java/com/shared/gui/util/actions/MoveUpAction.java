/*
 * Defines a Move Up action that carries its label, tool tip, icons and the Alt+Up key, and passes
 * every invocation to the listener given to the constructor. The owner's listener decides which
 * entries move and how.
 */
package com.shared.gui.util.actions;

import com.base.lib.swing.BaseAction;
import com.shared.lib.swing.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Moves the selected entries up. The work is done by the listener given to the constructor.
 */
public class MoveUpAction extends BaseAction {
    private final ActionListener listener;

    public MoveUpAction(ActionListener listener) {
        this.listener = listener;
        putValue(NAME, "Move Up");
        putValue(SHORT_DESCRIPTION, "Moves the selected entries up.");
        // ResourceLoader.getIcon returns null when the image is missing, so either icon value may
        // be null.
        putValue(SMALL_ICON, ResourceLoader.getIcon("move_up_16.png"));
        putValue(LARGE_ICON, ResourceLoader.getIcon("move_up_24.png"));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener.
        listener.actionPerformed(e);
    }
}
