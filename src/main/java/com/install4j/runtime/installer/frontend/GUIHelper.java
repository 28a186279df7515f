package com.install4j.runtime.installer.frontend;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Desktop helpers of the installer front end.
 */
public class GUIHelper {

    private static String browserExecutable;

    /**
     * The command that opens URLs, or null for the system's browser.
     */
    public static String getBrowserExecutable() {
        return browserExecutable;
    }

    public static void setBrowserExecutable(String browserExecutable) {
        GUIHelper.browserExecutable = browserExecutable;
    }

    /**
     * Opens the URI with the browser command, or else with the system's browser.
     */
    public static void browse(URI uri) throws IOException {
        if (browserExecutable != null && browserExecutable.trim().length() > 0) {
            Runtime.getRuntime().exec(new String[]{browserExecutable.trim(), uri.toString()});
        } else {
            Desktop.getDesktop().browse(uri);
        }
    }

    /**
     * Shows the file or directory in the system's file manager. Returns false if that failed.
     */
    public static boolean showPath(String path) {
        File file = new File(path);
        try {
            if (System.getProperty("os.name", "").toLowerCase().startsWith("mac")) {
                Runtime.getRuntime().exec(new String[]{"open", file.isDirectory() ? file.getPath() : file.getParent()});
            } else {
                Desktop.getDesktop().open(file.isDirectory() ? file : file.getParentFile());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
