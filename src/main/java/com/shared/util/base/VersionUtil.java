package com.shared.util.base;

/**
 * Compares dotted version numbers such as "1.6.0_21" part by part, numerically.
 */
public class VersionUtil {

    private VersionUtil() {
    }

    /**
     * Negative, zero or positive as version1 is lower than, equal to or higher than version2.
     * Missing parts count as 0, so "1.6" equals "1.6.0".
     */
    public static int compare(String version1, String version2) {
        String[] parts1 = split(version1);
        String[] parts2 = split(version2);
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long part1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long part2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Whether version is at least the minimum. A blank minimum is always met.
     */
    public static boolean isCompatible(String version, String minimum) {
        return minimum.trim().length() == 0 || compare(version, minimum) >= 0;
    }

    /**
     * Whether the minimum does not exceed the maximum. A blank bound puts no limit.
     */
    public static boolean isInOrder(String minimum, String maximum) {
        return minimum.trim().length() == 0 || maximum.trim().length() == 0 || compare(minimum, maximum) <= 0;
    }

    private static String[] split(String version) {
        String trimmed = version.trim();
        if (trimmed.length() == 0) {
            return new String[0];
        }
        return trimmed.split("[^0-9]+");
    }

    private static long toNumber(String part) {
        if (part.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
