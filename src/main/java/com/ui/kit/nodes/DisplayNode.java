package com.ui.kit.nodes;

import javax.swing.Icon;

/**
 * A tree node that supplies its own text and icon for display.
 */
public interface DisplayNode {

    String getText();

    Icon getIcon();
}
