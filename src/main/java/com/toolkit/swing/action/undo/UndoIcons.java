/*
 * Loads the small and large undo icons from resources once, when the class is first initialized,
 * and shares them as constants.
 */
package com.toolkit.swing.action.undo;

import com.shared.lib.swing.ResourceLoader;

import javax.swing.Icon;

/**
 * The icons of the undo action.
 */
public class UndoIcons {
    public static final Icon SMALL_ICON = ResourceLoader.getIcon("undo_16.png");
    public static final Icon LARGE_ICON = ResourceLoader.getIcon("undo_24.png");

    private UndoIcons() {
    }
}
