/*
 * Makes a button that opens a popup menu below itself as soon as its model becomes pressed, and
 * draws a small downward arrow at its right edge. The shownMenu field ties the steps together: the
 * change listener opens a menu only while the field is null, showPopup sets it, and closed clears
 * it and resets the button model.
 */
package com.shared.lib.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A button that opens a popup menu below itself when it is pressed. A small arrow marks it.
 * Subclasses can supply the menu at the time it is opened by overriding createPopupMenu; without a
 * menu the button acts like a normal button.
 */
public class DropDownButton extends JButton {
    /**
     * The arrow's space in pixels, added to the preferred width and kept free at the right edge.
     */
    private static final int ARROW_SIZE = 7;

    private final JPopupMenu popupMenu;
    private JPopupMenu shownMenu;

    public DropDownButton(Icon icon, JPopupMenu popupMenu) {
        this(null, icon, popupMenu);
    }

    public DropDownButton(String text, Icon icon, JPopupMenu popupMenu) {
        super(text, icon);
        this.popupMenu = popupMenu;
        setFocusable(false);
        setRolloverEnabled(true);
        getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The model fires on every state change, such as armed and rollover, so the null
                // check stops a single press from opening the menu again.
                if (getModel().isPressed() && shownMenu == null) {
                    showPopup();
                }
            }
        });
    }

    /**
     * The menu to open, or null if the button should act like a normal button.
     */
    protected JPopupMenu createPopupMenu() {
        return popupMenu;
    }

    private void showPopup() {
        JPopupMenu menu = createPopupMenu();
        // Opening the menu needs the button's position on screen, which exists only while the
        // button is showing.
        if (menu == null || !isShowing()) {
            return;
        }
        shownMenu = menu;
        // A new listener is added on each opening and removes itself in closed, so a menu reused
        // across presses does not collect listeners.
        menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                closed((JPopupMenu)e.getSource(), this);
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        // Places the menu's top-left corner at the button's bottom-left corner.
        menu.show(this, 0, getHeight());
        if (!menu.isVisible()) {
            // No close event will come for a menu that never appeared, so the field is cleared
            // here to let the next press try again.
            shownMenu = null;
        }
    }

    private void closed(JPopupMenu menu, PopupMenuListener listener) {
        menu.removePopupMenuListener(listener);
        shownMenu = null;
        // Clears the pressed look that was left over from the press that opened the menu.
        getModel().setArmed(false);
        getModel().setPressed(false);
        getModel().setRollover(false);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width + ARROW_SIZE, size.height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        int x = getWidth() - insets.right - ARROW_SIZE + 1;
        int y = getHeight() / 2 + 1;
        Color color = isEnabled() ? UIManager.getColor("Button.foreground") : UIManager.getColor("Button.disabledText");
        g.setColor(color != null ? color : Color.black);
        for (int i = 0; i < 3; i++) {
            g.drawLine(x + i, y + i, x + 4 - i, y + i);
        }
    }
}
