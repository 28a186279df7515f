/*
 * The two answers, Yes and No, offered as a Choice: getKey gives the lower-case constant name,
 * toString gives the shown text, and isYes tests for YES.
 */
package com.base.gui.swing;

import com.gui.util.choice.Choice;

/**
 * The answers of a yes/no question.
 */
public enum ConfirmOptions implements Choice<ConfirmOptions> {
    YES("Yes"),
    NO("No");

    private final String text;

    private ConfirmOptions(String text) {
        this.text = text;
    }

    public String getKey() {
        return name().toLowerCase();
    }

    public ConfirmOptions[] allValues() {
        return values();
    }

    public boolean isYes() {
        return this == YES;
    }

    @Override
    public String toString() {
        return text;
    }
}
