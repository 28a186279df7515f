/*
 * Stand-in for the JDK's com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel (JDK builds for
 * Windows only), which the JIDE painters (jide-oss) test the current look and feel against.
 */
package com.sun.java.swing.plaf.windows;

public class WindowsClassicLookAndFeel extends WindowsLookAndFeel {

    public String getName() {
        return "Windows Classic";
    }
}
