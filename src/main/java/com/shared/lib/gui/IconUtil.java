/*
 * Greys out any Icon by painting it into an ARGB image and filtering that image, so icons that are
 * not ImageIcons can also look disabled.
 */
package com.shared.lib.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon helpers.
 */
public class IconUtil {

    private IconUtil() {
    }

    /**
     * Returns a greyed-out copy of an icon of any type.
     */
    public static Icon createDisabledIcon(Icon icon, Component c) {
        if (icon == null) {
            return null;
        }
        // An icon may report a size of zero, which BufferedImage rejects; the max with 1 turns a
        // 0x16 icon into a 1x16 image.
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(c, g, 0, 0);
        } finally {
            // The graphics context is released even if paintIcon throws.
            g.dispose();
        }
        return new ImageIcon(GrayFilter.createDisabledImage(image));
    }
}
