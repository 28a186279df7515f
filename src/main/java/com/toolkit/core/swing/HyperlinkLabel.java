/*
 * Makes a label act as a clickable link. The text is wrapped in an HTML anchor so it is drawn as a
 * link, the hand cursor is set, and a mouse listener passes clicks on to the given action.
 */
package com.toolkit.core.swing;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * A label that looks like a link and performs an action when it is clicked.
 */
public class HyperlinkLabel extends JLabel {

    public HyperlinkLabel(final String text, final Action action) {
        super("<html><a href=\"\">" + text + "</a></html>");
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks on a disabled label are ignored. The event carries the plain text,
                // without the HTML, as its command string.
                if (isEnabled()) {
                    action.actionPerformed(new ActionEvent(HyperlinkLabel.this, ActionEvent.ACTION_PERFORMED, text));
                }
            }
        });
    }
}
