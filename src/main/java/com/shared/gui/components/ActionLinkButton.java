/*
 * Strips a button of border, fill, focus ring, margin and opacity, and draws its text blue and
 * underlined under a hand cursor, so it reads as a link.
 */
package com.shared.gui.components;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that looks like a hyperlink and runs an action.
 */
public class ActionLinkButton extends JButton {

    public ActionLinkButton(String text, Action action) {
        super(action);
        // Replaces the text that super(action) took from the action's name with the given text,
        // underlined in HTML.
        setText("<html><u>" + text + "</u></html>");
        setForeground(java.awt.Color.blue);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
