package com.common.ui.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Facts about the operating system and the desktop that the application runs on.
 */
public class Platform {
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    /**
     * The processor architecture: "x86", "amd64" or the value of the os.arch property.
     */
    public static final String ARCH = normalizeArch(System.getProperty("os.arch", ""));

    private Platform() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isWindowsXp() {
        return OS_NAME.equals("windows xp");
    }

    public static boolean isMacOs() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    public static boolean isSolaris() {
        return OS_NAME.startsWith("sunos") || OS_NAME.startsWith("solaris");
    }

    /**
     * The short name of the platform: "windows", "macos", "linux", "solaris" or "unix".
     */
    public static String getPlatformName() {
        if (isWindows()) {
            return "windows";
        } else if (isMacOs()) {
            return "macos";
        } else if (isLinux()) {
            return "linux";
        } else if (isSolaris()) {
            return "solaris";
        } else {
            return "unix";
        }
    }

    /**
     * The short name of the platform, optionally followed by the operating system version, for
     * example "linux 5.10".
     */
    public static String getPlatformName(boolean withVersion) {
        if (withVersion) {
            return getPlatformName() + " " + System.getProperty("os.version", "");
        }
        return getPlatformName();
    }

    /**
     * True where a window should wait a moment after a modal question before it closes, so that
     * the closing is not mixed up with the removal of the question dialog (macOS).
     */
    public static boolean requiresDelay() {
        return isMacOs();
    }

    /**
     * True where check boxes in table cells can be drawn as native check boxes.
     */
    public static boolean supportsNativeCheckBoxes() {
        return !isMacOs();
    }

    /**
     * True when the application runs in automated tests (system property testMode).
     */
    public static boolean isTestMode() {
        return Boolean.getBoolean("testMode");
    }

    /**
     * True when the screen uses a higher resolution than 96 dpi, so that the default fonts are
     * larger.
     */
    public static boolean isLargeFontPlatform() {
        return !GraphicsEnvironment.isHeadless() && Toolkit.getDefaultToolkit().getScreenResolution() > 96;
    }

    /**
     * True if the Eclipse platform that starts the code analysis plug-ins is on the class path.
     */
    public static boolean isEclipseInstalled() {
        try {
            Class.forName("org.eclipse.core.runtime.adaptor.EclipseStarter", false, Platform.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static String normalizeArch(String arch) {
        if (arch.equals("x86") || arch.equals("i386") || arch.equals("i486") || arch.equals("i586") || arch.equals("i686")) {
            return "x86";
        } else if (arch.equals("amd64") || arch.equals("x86_64")) {
            return "amd64";
        }
        return arch;
    }
}
