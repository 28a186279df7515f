package com.base.util.swing;

import com.jidesoft.plaf.LookAndFeelFactory;

/**
 * Installs the defaults of the extended components for the current look and feel.
 */
public class ComponentDefaults {

    private ComponentDefaults() {
    }

    /**
     * Installs the UI defaults of the extended components in the given style, one of the style
     * constants of LookAndFeelFactory (2 is the Office 2003 style).
     */
    public static void applyDefaults(int style) {
        LookAndFeelFactory.installJideExtension(style);
    }
}
