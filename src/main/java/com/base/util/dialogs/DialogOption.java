/*
 * Offers two choices, each with a display text that toString returns; isAccepted is true only for
 * CONTINUE.
 */
package com.base.util.dialogs;

import com.gui.util.choice.Choice;

/**
 * The answers of a question whether to go on.
 */
public enum DialogOption implements Choice<DialogOption> {
    CONTINUE("Continue"),
    CANCEL("Cancel");

    private final String text;

    private DialogOption(String text) {
        this.text = text;
    }

    /**
     * Lowercases the constant name, so CONTINUE gives "continue" and CANCEL gives "cancel".
     */
    public String getKey() {
        return name().toLowerCase();
    }

    public DialogOption[] allValues() {
        return values();
    }

    public boolean isAccepted() {
        return this == CONTINUE;
    }

    @Override
    public String toString() {
        return text;
    }
}
