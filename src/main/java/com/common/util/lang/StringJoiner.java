package com.common.util.lang;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * String helpers: joining and splitting of argument lists, padding, capitalization and English
 * articles.
 */
public class StringJoiner {

    private static final String WHITESPACE = " \t\r\n";

    private StringJoiner() {
    }

    /**
     * Splits a command line at white space into the list. Double quotes group text that contains
     * white space and are removed, e.g. <code>-a "b c"</code> gives "-a" and "b c".
     */
    public static void splitInto(List<String> tokens, String text) {
        splitInto(tokens, text, WHITESPACE);
    }

    /**
     * Splits the text at any of the separator characters into the list. Double quotes group text
     * that contains separators and are removed. Empty tokens are left out.
     */
    public static void splitInto(List<String> tokens, String text, String separators) {
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean hasToken = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                hasToken = true;
            } else if (!quoted && separators.indexOf(c) >= 0) {
                if (hasToken) {
                    tokens.add(current.toString());
                    current.setLength(0);
                    hasToken = false;
                }
            } else {
                current.append(c);
                hasToken = true;
            }
        }
        if (hasToken) {
            tokens.add(current.toString());
        }
    }

    public static String join(List<?> items, String separator) {
        StringBuilder result = new StringBuilder();
        for (Iterator<?> iterator = items.iterator(); iterator.hasNext(); ) {
            result.append(iterator.next());
            if (iterator.hasNext()) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * Joins arguments with spaces, quoting those that contain white space or are empty.
     */
    public static String joinArguments(String[] arguments) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            String argument = arguments[i];
            boolean quote = argument.length() == 0;
            for (int j = 0; j < argument.length() && !quote; j++) {
                quote = WHITESPACE.indexOf(argument.charAt(j)) >= 0;
            }
            if (quote) {
                result.append('"').append(argument).append('"');
            } else {
                result.append(argument);
            }
        }
        return result.toString();
    }

    /**
     * Replaces every occurrence of search, taken literally.
     */
    public static String replaceAllOccurrences(String text, String search, String replacement) {
        if (search.length() == 0) {
            return text;
        }
        return text.replace(search, replacement);
    }

    public static String leftPad(String text, char padChar, int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = text.length(); i < length; i++) {
            result.append(padChar);
        }
        return result.append(text).toString();
    }

    public static String repeat(String text, int count) {
        StringBuilder result = new StringBuilder(text.length() * Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            result.append(text);
        }
        return result.toString();
    }

    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * The English plural of a noun, e.g. "class" gives "classes" and "directory" "directories".
     */
    public static String pluralize(String noun) {
        if (noun.length() == 0) {
            return noun;
        }
        String lower = noun.toLowerCase();
        if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("ch") || lower.endsWith("sh")) {
            return noun + "es";
        }
        if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
            return noun.substring(0, noun.length() - 1) + "ies";
        }
        return noun + "s";
    }

    /**
     * "an" before a vowel, "a" otherwise.
     */
    public static String getArticle(String noun) {
        if (noun.length() > 0 && "aeiouAEIOU".indexOf(noun.charAt(0)) >= 0) {
            return "an";
        }
        return "a";
    }

    public static String withArticle(String noun) {
        return getArticle(noun) + " " + noun;
    }

    /**
     * Null-safe equality.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        throwable.printStackTrace(writer);
        writer.flush();
        return stringWriter.toString();
    }
}
