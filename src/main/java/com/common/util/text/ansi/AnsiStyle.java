package com.common.util.text.ansi;

/**
 * ANSI escape sequences for styled console output.
 */
public class AnsiStyle {

    private static final String ESCAPE = "\u001b[";

    public static final String RESET = ESCAPE + "0m";
    public static final String HIGHLIGHT = ESCAPE + "1m";
    public static final String ERROR = ESCAPE + "31m";
    public static final String SUCCESS = ESCAPE + "32m";
    public static final String WARNING = ESCAPE + "33m";

    private static final String[] COLOR_NAMES = {"black", "red", "green", "yellow", "blue", "magenta", "cyan", "white"};
    private static final String[] STYLE_NAMES = {"reset", "bold", "faint", "italic", "underline"};

    private AnsiStyle() {
    }

    /**
     * Returns the sequence for a foreground color name such as "red" or "cyan", or an empty string
     * for an unknown name.
     */
    public static String color(String name) {
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equalsIgnoreCase(name)) {
                return ESCAPE + (30 + i) + "m";
            }
        }
        return "";
    }

    /**
     * Returns the sequence for a style name such as "bold" or "underline", or an empty string for
     * an unknown name.
     */
    public static String style(String name) {
        for (int i = 0; i < STYLE_NAMES.length; i++) {
            if (STYLE_NAMES[i].equalsIgnoreCase(name)) {
                return ESCAPE + i + "m";
            }
        }
        return "";
    }
}
