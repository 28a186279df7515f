/*
 * Holds the flag for showing IDs and the gray used for secondary tree text.
 */
package com.install4j.gui.views.tree;

import java.awt.Color;

public interface TreeDisplayOptions {
    Color DISABLED_COLOR = new Color(128, 128, 128);

    boolean isIdVisible();
}
