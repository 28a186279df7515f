/*
 * Lists the three answers to where a project opens, each shown by its own text and keyed by its
 * lower-cased constant name.
 */
package com.shared.ui.swing;

import com.gui.util.choice.Choice;

/**
 * Where to open a project.
 */
public enum OpenChoice implements Choice<OpenChoice> {
    NEW_WINDOW("New Window"),
    THIS_WINDOW("This Window"),
    CANCEL("Cancel");

    private final String text;

    private OpenChoice(String text) {
        this.text = text;
    }

    public String getKey() {
        // THIS_WINDOW gives "this_window", so renaming a constant changes its key.
        return name().toLowerCase();
    }

    public OpenChoice[] allValues() {
        return values();
    }

    @Override
    public String toString() {
        return text;
    }
}
