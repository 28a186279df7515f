package com.commons.util.dialogs;

import com.gui.util.choice.Choice;

/**
 * The answers of a yes/no question that can also be cancelled.
 */
public enum DialogAnswer implements Choice<DialogAnswer> {
    YES("Yes"),
    NO("No"),
    CANCEL("Cancel");

    private final String text;

    private DialogAnswer(String text) {
        this.text = text;
    }

    public String getKey() {
        return name().toLowerCase();
    }

    public DialogAnswer[] allValues() {
        return values();
    }

    @Override
    public String toString() {
        return text;
    }
}
