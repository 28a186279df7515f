package com.shared.lib.swing;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button with its own text that runs an action.
 */
public class ActionButton extends JButton {

    public ActionButton(String text, Action action) {
        super(action);
        setText(text);
    }
}
