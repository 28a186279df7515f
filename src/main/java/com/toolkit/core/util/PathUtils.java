package com.toolkit.core.util;

import java.io.File;

/**
 * Shortens paths for display.
 */
public class PathUtils {

    private PathUtils() {
    }

    /**
     * A path longer than maxLength keeps its first and last parts and has "..." in place of the
     * middle, e.g. "/home/user/.../projects/demo".
     */
    public static String shorten(File file, int maxLength) {
        String path = file.getPath();
        if (path.length() <= maxLength || maxLength < 5) {
            return path;
        }
        int tail = (maxLength - 3) * 2 / 3;
        int head = maxLength - 3 - tail;
        return path.substring(0, head) + "..." + path.substring(path.length() - tail);
    }
}
