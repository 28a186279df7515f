package com.base.lib.swing;

import java.awt.Rectangle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Remembers window bounds between sessions, keyed by a window id. The values live in the user
 * preferences.
 */
public class WindowSizeCache {
    private static final String NODE_NAME = "windowSizes";

    private WindowSizeCache() {
    }

    /**
     * Returns null if nothing was stored for the key.
     */
    public static Rectangle get(String key) {
        String value = getNode().get(key, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 4) {
            return null;
        }
        try {
            return new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void put(String key, Rectangle bounds) {
        getNode().put(key, bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
    }

    /**
     * Forgets all stored window sizes.
     */
    public static void clear() {
        try {
            getNode().clear();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    private static Preferences getNode() {
        return Preferences.userNodeForPackage(WindowSizeCache.class).node(NODE_NAME);
    }
}
