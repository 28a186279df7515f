package com.framework.gui.swing;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

/**
 * A bold title followed by a separator line that fills the remaining width.
 */
public class SectionHeader extends JPanel {

    public SectionHeader(String title) {
        super(new MigLayout("insets 0", "[][grow]", "[]"));
        setOpaque(false);
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        add(label);
        add(new JSeparator(), "growx, aligny center");
    }
}
