package com.common.gui.util;

import java.text.Normalizer;

/**
 * Text helpers for user interface texts.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Returns the text with an upper-case first character.
     */
    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Returns "an" for words that start with a vowel, "a" otherwise.
     */
    public static String indefiniteArticle(String word) {
        if (word != null && word.length() > 0 && "aeiouAEIOU".indexOf(word.charAt(0)) >= 0) {
            return "an";
        }
        return "a";
    }

    /**
     * Returns true if the dotted version is at least the minimum version. The parts are compared
     * as numbers, missing parts count as 0 and the digits at the start of a part are used, so
     * "1.6.0_10" is at least "1.6".
     */
    public static boolean isVersionAtLeast(String version, String minimumVersion) {
        String[] parts = version.trim().split("\\.");
        String[] minimumParts = minimumVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(parts.length, minimumParts.length); i++) {
            int part = i < parts.length ? parseLeadingInt(parts[i]) : 0;
            int minimumPart = i < minimumParts.length ? parseLeadingInt(minimumParts[i]) : 0;
            if (part != minimumPart) {
                return part > minimumPart;
            }
        }
        return true;
    }

    private static int parseLeadingInt(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(text.substring(0, end));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the text in the composed Unicode normal form.
     */
    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
