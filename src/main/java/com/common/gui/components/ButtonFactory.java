package com.common.gui.components;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Styles buttons and lays out rows and columns of buttons.
 */
public class ButtonFactory {

    private ButtonFactory() {
    }

    /**
     * Gives a button the flat look with rollover effect of the application's buttons.
     */
    public static <T extends AbstractButton> T styleButton(T button) {
        button.setRolloverEnabled(true);
        button.setFocusPainted(false);
        button.setMargin(new Insets(4, 6, 4, 6));
        return button;
    }

    /**
     * Lays out the components in a row, with the given gap between them.
     */
    public static Box createButtonRow(Component[] components, int gap) {
        Box box = Box.createHorizontalBox();
        for (int i = 0; i < components.length; i++) {
            if (i > 0 && gap > 0) {
                box.add(Box.createHorizontalStrut(gap));
            }
            box.add(components[i]);
        }
        return box;
    }

    /**
     * Lays out the components in a column, with the given gap between them. The components take the
     * full width of the column.
     */
    public static Box createBar(Component[] components, int gap) {
        Box box = Box.createVerticalBox();
        for (int i = 0; i < components.length; i++) {
            if (i > 0 && gap > 0) {
                box.add(Box.createVerticalStrut(gap));
            }
            Component component = components[i];
            if (component instanceof JComponent) {
                ((JComponent)component).setAlignmentX(0f);
                if (component instanceof AbstractButton) {
                    component.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, component.getPreferredSize().height));
                }
            }
            box.add(component);
        }
        return box;
    }
}
