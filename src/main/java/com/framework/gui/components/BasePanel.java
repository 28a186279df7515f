package com.framework.gui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base class of the panels of the user interface.
 */
public class BasePanel extends JPanel {

    public BasePanel() {
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
    }
}
