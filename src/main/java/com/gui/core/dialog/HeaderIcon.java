package com.gui.core.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Placeholder for the icon in the header of a dialog: a light framed area of the icon's size.
 */
public class HeaderIcon implements Icon {

    private static final Color FILL_COLOR = new Color(240, 240, 240);
    private static final Color FRAME_COLOR = new Color(200, 200, 200);

    private int width;
    private int height;

    public HeaderIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color oldColor = g.getColor();
        g.setColor(FILL_COLOR);
        g.fillRect(x, y, width, height);
        g.setColor(FRAME_COLOR);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(oldColor);
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
