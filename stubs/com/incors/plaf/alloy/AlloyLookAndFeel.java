/*
 * Stand-in for the Alloy look and feel (com.incors.plaf.alloy.AlloyLookAndFeel), a commercial
 * library that no registry serves: the Metal look and feel under Alloy's name, keeping the
 * settings made with setProperty.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final Properties properties = new Properties();

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public String getName() {
        return "Alloy";
    }

    public String getID() {
        return "Alloy";
    }

    public String getDescription() {
        return "Alloy look and feel (Metal based stand-in)";
    }
}
