/*
 * Wraps text in ANSI style codes for console output, but only when an application instance exists
 * and is in console mode. Otherwise every formatter returns the text unchanged.
 */
package com.install4j.fileset;

import com.common.util.text.ansi.AnsiStyle;
import com.install4j.Install4JApplication;

public class ConsoleText {
    /**
     * Only static helpers; no instances are created.
     */
    private ConsoleText() {
    }

    /**
     * Each formatter follows the same pattern: a style prefix, the text, then AnsiStyle.RESET so
     * later output is not styled.
     */
    public static String formatTitle(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.HIGHLIGHT + text + AnsiStyle.RESET;
    }

    public static String formatCode(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.color("" + text) + text + AnsiStyle.RESET;
    }

    public static String formatWarning(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.WARNING + text + AnsiStyle.RESET;
    }

    public static String formatPlain(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.style("") + text + AnsiStyle.RESET;
    }

    public static String formatPlainAlt(String text) {
        if (!isEnabled()) {
            return text;
        }
        return "" + text + AnsiStyle.RESET;
    }

    public static String formatPlainAltCopy(String text) {
        if (!isEnabled()) {
            return text;
        }
        return "" + text + AnsiStyle.RESET;
    }

    /**
     * Uses the same style as formatWarning.
     */
    public static String formatNote(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.WARNING + text + AnsiStyle.RESET;
    }

    public static String formatError(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.ERROR + text + AnsiStyle.RESET;
    }

    public static String formatSuccess(String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.SUCCESS + text + AnsiStyle.RESET;
    }

    /**
     * When styling is off, the prefix is dropped and only the text is returned.
     */
    public static String formatWithPrefix(String prefix, String text) {
        if (!isEnabled()) {
            return text;
        }
        return AnsiStyle.color(prefix) + text + AnsiStyle.RESET;
    }

    /**
     * Checked on every call, so switching console mode takes effect at once.
     */
    private static boolean isEnabled() {
        return Install4JApplication.getInstance() != null && Install4JApplication.getInstance().isConsoleMode();
    }
}
