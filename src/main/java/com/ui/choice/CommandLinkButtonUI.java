/*
 * Paints each CommandLinkButton with a rounded border and, while it is hovered or focused, a
 * vertical gradient background clipped to the rounded corners. installUI turns on rollover and
 * makes the button non-opaque. paint then chooses the border and gradient from the rollover, focus
 * and default flags before BasicButtonUI draws text and icon. While the button is armed, the icon
 * shifts one pixel down and right to give a pressed look.
 */
package com.ui.choice;

import com.app.desktop.ui.RoundedBorder;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints a {@link CommandLinkButton}.
 */
public class CommandLinkButtonUI extends BasicButtonUI
{
    private static final int BORDER_RADIUS;

    private static final Color SELECTED_COLOR;

    private static final Color HOVER_COLOR;
    private static final Color FOCUS_COLOR;
    private static final Color HOVER_FOCUS_COLOR_BASE;

    private static final Border NORMAL_BORDER;
    private static final Border SELECTED_BORDER;
    private static final Border HOVER_BORDER;
    private static final Border FOCUS_BORDER;
    private static final Border HOVER_FOCUS_BORDER;

    // background colors for hover
    private static final Color HOVER_TOP_COLOR;
    private static final Color HOVER_BOTTOM_COLOR;
    // background colors for hover and focus
    private static final Color HOVER_FOCUS_TOP_COLOR;
    private static final Color HOVER_FOCUS_BOTTOM_COLOR;
    // background colors for focus
    private static final Color FOCUS_TOP_COLOR;
    private static final Color FOCUS_BOTTOM_COLOR;

    /**
     * One shape shared by every button; each paint call resets it before use, so it carries
     * nothing between paints.
     */
    private static RoundRectangle2D clipShape;

    static {
        BORDER_RADIUS = 4;

        SELECTED_COLOR = new Color(0x6CE1FF);
        HOVER_COLOR = new Color(0xB9D7FC);
        FOCUS_COLOR = new Color(0xDADADA);
        HOVER_FOCUS_COLOR_BASE = new Color(0x7DA2CE);

        NORMAL_BORDER = new RoundedBorder(Color.WHITE, BORDER_RADIUS);
        SELECTED_BORDER = new RoundedBorder(SELECTED_COLOR, BORDER_RADIUS);
        HOVER_BORDER = new RoundedBorder(HOVER_COLOR, BORDER_RADIUS);
        FOCUS_BORDER = new RoundedBorder(FOCUS_COLOR, BORDER_RADIUS);
        HOVER_FOCUS_BORDER = new RoundedBorder(HOVER_FOCUS_COLOR_BASE, BORDER_RADIUS);

        HOVER_TOP_COLOR = new Color(0xFDFEFF);
        HOVER_BOTTOM_COLOR = new Color(0xF3F8FF);

        HOVER_FOCUS_TOP_COLOR = new Color(0xDDECFD);
        HOVER_FOCUS_BOTTOM_COLOR = new Color(0xC2DCFD);

        FOCUS_TOP_COLOR = new Color(0xFBFBFB);
        FOCUS_BOTTOM_COLOR = new Color(0xE6E6E6);

        clipShape = new RoundRectangle2D.Double();
    }

    @Override
    public void installUI(JComponent component)
    {
        super.installUI(component);

        CommandLinkButton button = (CommandLinkButton)component;
        button.setRolloverEnabled(true);
        // With the button non-opaque, BasicButtonUI's update does not fill the whole rectangle, so
        // idle buttons show the parent's background and the gradient below is the only fill.
        button.setOpaque(false);
        button.setBorder(NORMAL_BORDER);
    }

    public void paint(Graphics g, JComponent component)
    {
        Graphics2D g2 = (Graphics2D)g;
        CommandLinkButton button = (CommandLinkButton)component;
        boolean rollover = button.getModel().isRollover();
        boolean focus = button.hasFocus();

        // pick the border for the current state
        Border border;
        // The order sets priority: hover with focus, hover, focus, then default. A hovered default
        // button therefore gets HOVER_BORDER, and its highlight shows only when it is neither
        // hovered nor focused.
        if (rollover && focus) {
            border = HOVER_FOCUS_BORDER;
        } else if (rollover) {
            border = HOVER_BORDER;
        } else if (focus) {
            border = FOCUS_BORDER;
        } else if (button.isDefault()) {
            border = SELECTED_BORDER;
        } else {
            border = NORMAL_BORDER;
        }
        // The border is chosen on every paint rather than on state events. JComponent paints the
        // border after the UI, so the choice shows in this same pass.
        button.setBorder(border);

        // setup background
        if (rollover || focus) {
            // setup clipping
            g2.setColor(Color.BLUE);
            // The arc width and height equal the border radius, so a 300x60 button is clipped to
            // 300x60 with 4-pixel corner arcs.
            clipShape.setRoundRect(0, 0, button.getWidth(), button.getHeight(), BORDER_RADIUS,
                    BORDER_RADIUS);
            // Intersects the current clip with the rounded rectangle so the gradient corners follow
            // the border radius.
            g2.clip(clipShape);

            // setup gradient
            Color top;
            Color bottom;

            if (rollover && focus) {
                top = HOVER_FOCUS_TOP_COLOR;
                bottom = HOVER_FOCUS_BOTTOM_COLOR;
            } else if (rollover) {
                top = HOVER_TOP_COLOR;
                bottom = HOVER_BOTTOM_COLOR;
            } else {
                top = FOCUS_TOP_COLOR;
                bottom = FOCUS_BOTTOM_COLOR;
            }
            // The gradient ends at height - 1, so the last row gets exactly the bottom color. A
            // 60-pixel button runs from row 0 to row 59.
            GradientPaint paint = new GradientPaint(0, 0, top, 0, button.getHeight() - 1, bottom);
            g2.setPaint(paint);
            g2.fillRect(0, 0, button.getWidth(), button.getHeight());
        }
        // Text and icon are drawn last so they sit on top of the gradient.
        super.paint(g2, component);
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
    {
        final boolean armed = ((CommandLinkButton)c).getModel().isArmed();
        if (armed) {
            // The reverse translate after painting restores the origin for anything drawn later.
            g.translate(1, 1);
        }
        super.paintIcon(g, c, iconRect);
        if (armed) {
            g.translate(-1, -1);
        }
    }
}
