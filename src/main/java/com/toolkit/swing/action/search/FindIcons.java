/*
 * Loads the small and large find icons from resources once, when the class is first initialized,
 * and shares them as constants.
 */
package com.toolkit.swing.action.search;

import com.shared.lib.swing.ResourceLoader;

import javax.swing.Icon;

/**
 * The icons of the find action.
 */
public class FindIcons {
    public static final Icon SMALL_ICON = ResourceLoader.getIcon("find_16.png");
    public static final Icon LARGE_ICON = ResourceLoader.getIcon("find_24.png");

    private FindIcons() {
    }
}
