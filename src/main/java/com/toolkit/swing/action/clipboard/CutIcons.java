/*
 * Loads the small and large cut icons from resources once, when the class is first initialized,
 * and shares them as constants.
 */
package com.toolkit.swing.action.clipboard;

import com.shared.lib.swing.ResourceLoader;

import javax.swing.Icon;

/**
 * The icons of the cut action.
 */
public class CutIcons {
    public static final Icon SMALL_ICON = ResourceLoader.getIcon("cut_16.png");
    public static final Icon LARGE_ICON = ResourceLoader.getIcon("cut_24.png");

    private CutIcons() {
    }
}
