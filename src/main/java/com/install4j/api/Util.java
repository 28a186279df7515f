/*
 * Detects the operating system from the lowercased os.name and os.version system properties, and
 * opens a URL by trying a configured browser command, then java.awt.Desktop, then a platform
 * launcher command. Any IOException or URISyntaxException raised while opening is turned into a
 * modal error dialog through showErrorMessage, so showUrl does not pass these to its caller.
 */
package com.install4j.api;

import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Helpers for scripts and custom code: platform checks, opening URLs and showing errors.
 */
public class Util {

    /**
     * Read once when the class loads; the empty default makes every startsWith check false when
     * the property is missing.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMacOS() {
        return OS_NAME.startsWith("mac");
    }

    private static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    /**
     * Windows XP is Windows version 5.1.
     */
    public static boolean isAtLeastWindowsXP() {
        return isWindows() && isAtLeastVersion(5, 1);
    }

    /**
     * Windows Vista is Windows version 6.0.
     */
    public static boolean isAtLeastWindowsVista() {
        return isWindows() && isAtLeastVersion(6, 0);
    }

    /**
     * Opens the URL with the browser command set in GUIHelper, or else with the system's browser.
     * Failures are shown in an error dialog.
     */
    public static void showUrl(URL url) {
        String browser = GUIHelper.getBrowserExecutable();
        try {
            // A blank browser setting counts as unset, and trimming also strips surrounding spaces
            // before the command is run.
            if (browser != null && browser.trim().length() > 0) {
                Runtime.getRuntime().exec(new String[]{browser.trim(), url.toExternalForm()});
            } else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
            } else if (isMacOS()) {
                Runtime.getRuntime().exec(new String[]{"open", url.toExternalForm()});
            } else if (isWindows()) {
                Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url.toExternalForm()});
            } else {
                Runtime.getRuntime().exec(new String[]{"xdg-open", url.toExternalForm()});
            }
        } catch (IOException e) {
            showErrorMessage("Could not open " + url.toExternalForm() + ": " + e.getMessage());
        } catch (URISyntaxException e) {
            showErrorMessage("Could not open " + url.toExternalForm() + ": " + e.getMessage());
        }
    }

    /**
     * Shows a modal error dialog over the active window.
     */
    public static void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private static boolean isAtLeastVersion(int major, int minor) {
        // Example: "6.1" splits into major 6 and minor 1, which passes a 6.0 check; "10" has no
        // minor part, so minor becomes 0. A non-numeric part returns false.
        String[] parts = System.getProperty("os.version", "0").split("\\.");
        try {
            int actualMajor = Integer.parseInt(parts[0]);
            int actualMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return actualMajor > major || (actualMajor == major && actualMinor >= minor);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
