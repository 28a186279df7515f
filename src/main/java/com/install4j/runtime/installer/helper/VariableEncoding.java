package com.install4j.runtime.installer.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Text forms of array values of installer variables: integers separated by commas ("10,20,30") and
 * quoted strings separated by commas ("\"One\", \"A \\\"B\\\" C\""), where quotes and backslashes
 * inside a string are prefixed with a backslash.
 */
public class VariableEncoding {

    /**
     * Throws NumberFormatException if an item is not an integer. An empty text gives an empty array.
     */
    public static int[] decodeIntegerArray(String text) {
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return new int[0];
        }
        String[] items = trimmed.split(",", -1);
        int[] result = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = Integer.parseInt(items[i].trim());
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException if the text is not a comma-separated list of quoted strings.
     * An empty text gives an empty array.
     */
    public static String[] decodeStringArray(String text) {
        List<String> result = new ArrayList<String>();
        int length = text.length();
        int pos = skipWhitespace(text, 0);
        if (pos == length) {
            return new String[0];
        }
        while (true) {
            if (pos >= length || text.charAt(pos) != '"') {
                throw new IllegalArgumentException("quote expected at position " + pos);
            }
            pos++;
            StringBuilder item = new StringBuilder();
            while (true) {
                if (pos >= length) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char c = text.charAt(pos++);
                if (c == '\\') {
                    if (pos >= length) {
                        throw new IllegalArgumentException("unterminated escape");
                    }
                    item.append(text.charAt(pos++));
                } else if (c == '"') {
                    break;
                } else {
                    item.append(c);
                }
            }
            result.add(item.toString());
            pos = skipWhitespace(text, pos);
            if (pos == length) {
                break;
            }
            if (text.charAt(pos) != ',') {
                throw new IllegalArgumentException("comma expected at position " + pos);
            }
            pos = skipWhitespace(text, pos + 1);
        }
        return result.toArray(new String[result.size()]);
    }

    private static int skipWhitespace(String text, int pos) {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }
}
