/*
 * Loads the small and large redo icons from resources once, when the class is first initialized,
 * and shares them as constants.
 */
package com.toolkit.swing.action.undo;

import com.shared.lib.swing.ResourceLoader;

import javax.swing.Icon;

/**
 * The icons of the redo action.
 */
public class RedoIcons {
    public static final Icon SMALL_ICON = ResourceLoader.getIcon("redo_16.png");
    public static final Icon LARGE_ICON = ResourceLoader.getIcon("redo_24.png");

    private RedoIcons() {
    }
}
