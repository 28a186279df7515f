package com.toolkit.common.swing;

import java.awt.Component;

import javax.swing.JLayeredPane;

/**
 * A layered pane whose components all fill the whole pane, so that the components on higher
 * layers are painted over those on lower layers.
 */
public class OverlayPane extends JLayeredPane {

    @Override
    public void doLayout() {
        for (Component component : getComponents()) {
            component.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
