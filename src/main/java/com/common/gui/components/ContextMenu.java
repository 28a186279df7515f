package com.common.gui.components;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A popup menu that drops separators at its start and end and doubled separators before it is
 * shown, so that menus built from optional parts look clean. An empty menu is not shown.
 */
public class ContextMenu extends JPopupMenu {

    public ContextMenu() {
    }

    @Override
    public void show(Component invoker, int x, int y) {
        removeExtraSeparators();
        if (getComponentCount() > 0) {
            super.show(invoker, x, y);
        }
    }

    private void removeExtraSeparators() {
        boolean previousSeparator = true;
        for (int i = 0; i < getComponentCount(); i++) {
            boolean separator = getComponent(i) instanceof JSeparator;
            if (separator && previousSeparator) {
                remove(i--);
            } else {
                previousSeparator = separator;
            }
        }
        int last = getComponentCount() - 1;
        if (last >= 0 && getComponent(last) instanceof JSeparator) {
            remove(last);
        }
    }
}
