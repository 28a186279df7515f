package com.common.ui.swing;

import javax.swing.UIManager;

/**
 * Facts about the current look and feel.
 */
public class UiUtil {

    private UiUtil() {
    }

    /**
     * True if the look and feel has no colors of its own for rollover and pressed buttons, so
     * that custom buttons should use the list selection colors instead. This is the case for the
     * Metal look and feel and the look and feels derived from it.
     */
    public static boolean useSelectionColors() {
        return UIManager.getLookAndFeel() instanceof javax.swing.plaf.metal.MetalLookAndFeel
                && UIManager.getColor("List.selectionBackground") != null;
    }
}
