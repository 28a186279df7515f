package com.toolkit.core.common;

/**
 * How the buttons of a tool bar show their actions.
 */
public enum IconMode {
    LARGE_WITH_TEXT("Large icons with text"),
    LARGE("Large icons"),
    SMALL("Small icons");

    private final String description;

    private IconMode(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
