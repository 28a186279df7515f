package com.base.util.swing;

import com.base.lib.swing.WindowSizeCache;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window placement shared by frames and dialogs: remembered sizes, centering and keeping windows
 * on the screen.
 */
public class WindowSupport {
    private static boolean rememberWindowSizes = true;

    private WindowSupport() {
    }

    public static void setRememberWindowSizes(boolean remember) {
        rememberWindowSizes = remember;
    }

    public static boolean isRememberWindowSizes() {
        return rememberWindowSizes;
    }

    /**
     * The stored bounds for a window id, or null when sizes are not remembered or none were stored.
     */
    public static Rectangle getStoredBounds(String key) {
        if (!rememberWindowSizes || key == null) {
            return null;
        }
        return WindowSizeCache.get(key);
    }

    public static void storeBounds(String key, Rectangle bounds) {
        if (rememberWindowSizes && key != null && bounds.width > 0 && bounds.height > 0) {
            WindowSizeCache.put(key, bounds);
        }
    }

    /**
     * Centers a window of the given size over the parent window, or on the screen when the parent
     * is null or not showing. The result is moved and clipped to stay on the screen.
     */
    public static Rectangle center(Window parent, int width, int height) {
        Rectangle screen = getScreenBounds();
        Rectangle reference = parent != null && parent.isShowing() ? parent.getBounds() : screen;
        Rectangle bounds = new Rectangle(reference.x + (reference.width - width) / 2, reference.y + (reference.height - height) / 2, width, height);
        return fitToScreen(bounds);
    }

    public static Rectangle fitToScreen(Rectangle bounds) {
        Rectangle screen = getScreenBounds();
        Rectangle result = new Rectangle(bounds);
        result.width = Math.min(result.width, screen.width);
        result.height = Math.min(result.height, screen.height);
        result.x = Math.max(screen.x, Math.min(result.x, screen.x + screen.width - result.width));
        result.y = Math.max(screen.y, Math.min(result.y, screen.y + screen.height - result.height));
        return result;
    }

    public static Rectangle getScreenBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
