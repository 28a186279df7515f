package com.launcher.util.version;

import java.util.regex.Pattern;

/**
 * The format of version numbers in Windows version info resources: one to four numbers separated
 * by spaces, commas or dots.
 */
public class VersionFormat {

    private static final Pattern VERSION_PATTERN = Pattern.compile("\\d+([ ,.]\\d+){0,3}");

    private VersionFormat() {
    }

    /**
     * An empty version is valid; it is filled in from the application version.
     */
    public static boolean isValid(String version) {
        return version.length() == 0 || VERSION_PATTERN.matcher(version).matches();
    }
}
