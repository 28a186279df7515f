/*
 * Shows several icons in one row as a single Swing icon. The total width is the sum of the parts'
 * widths and the height is the tallest part's height. Painting walks the list left to right and
 * centers each part vertically within that height.
 */
package com.toolkit.common.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Several icons painted side by side, vertically centered.
 */
public class CompositeIcon implements Icon {

    private List<Icon> icons;

    public CompositeIcon(Icon... icons) {
        this(Arrays.asList(icons));
    }

    public CompositeIcon(List<Icon> icons) {
        // Callers can't change the list through getIcons, but later changes to the list passed in
        // here still show through.
        this.icons = Collections.unmodifiableList(icons);
    }

    public List<Icon> getIcons() {
        return icons;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int height = getIconHeight();
        for (Icon icon : icons) {
            // Example: parts 16 and 24 high give a height of 24, so the 16-high icon is drawn 4
            // pixels lower. An odd difference rounds down.
            icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
            x += icon.getIconWidth();
        }
    }

    public int getIconWidth() {
        int width = 0;
        for (Icon icon : icons) {
            width += icon.getIconWidth();
        }
        return width;
    }

    public int getIconHeight() {
        int height = 0;
        for (Icon icon : icons) {
            height = Math.max(height, icon.getIconHeight());
        }
        return height;
    }
}
