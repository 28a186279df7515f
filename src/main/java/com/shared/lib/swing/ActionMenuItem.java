package com.shared.lib.swing;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item that handles its own selection in actionPerformed.
 */
public abstract class ActionMenuItem extends JMenuItem implements ActionListener {

    public ActionMenuItem(String text, Icon icon) {
        super(text, icon);
        addActionListener(this);
    }
}
