package com.install4j.runtime.util;

import java.util.StringTokenizer;

/**
 * Compares dotted version numbers such as "1.6.0_20" or "4.2".
 */
public class VersionCheck {

    /**
     * True if version is at least minVersion. Segments are compared numerically from the left,
     * missing segments count as 0, and non-digit characters end a segment.
     */
    public static boolean checkCompatible(String minVersion, String version) {
        int[] min = parse(minVersion);
        int[] actual = parse(version);
        int length = Math.max(min.length, actual.length);
        for (int i = 0; i < length; i++) {
            int minPart = i < min.length ? min[i] : 0;
            int actualPart = i < actual.length ? actual[i] : 0;
            if (actualPart != minPart) {
                return actualPart > minPart;
            }
        }
        return true;
    }

    private static int[] parse(String version) {
        StringTokenizer tokenizer = new StringTokenizer(version, "._-");
        int[] result = new int[tokenizer.countTokens()];
        for (int i = 0; i < result.length; i++) {
            String token = tokenizer.nextToken();
            int end = 0;
            while (end < token.length() && Character.isDigit(token.charAt(end))) {
                end++;
            }
            result[i] = end == 0 ? 0 : Integer.parseInt(token.substring(0, end));
        }
        return result;
    }
}
