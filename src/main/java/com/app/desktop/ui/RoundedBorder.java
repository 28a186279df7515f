/*
 * Draws an antialiased rounded outline around a component and reserves insets so content clears
 * the curved corners.
 */
package com.app.desktop.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line border with rounded corners.
 */
public class RoundedBorder extends AbstractBorder {

    private Color color;
    private int radius;

    /**
     * radius is the diameter of the arcs at the corners, in pixels.
     */
    public RoundedBorder(Color color, int radius) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Works on a copy so the hint and colour stay out of the caller's Graphics.
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            // Subtracting 1 keeps the right and bottom strokes inside the bounds.
            g2.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Line width plus half the arc diameter: radius 10 gives 1 + 5 = 6.
        int inset = 1 + radius / 2;
        return new Insets(inset, inset, inset, inset);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills the caller's Insets with the same value rather than allocating.
        int inset = 1 + radius / 2;
        insets.set(inset, inset, inset, inset);
        return insets;
    }
}
