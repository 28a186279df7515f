/*
 * Three error-handling choices, each with a display label from toString and a stored key from
 * getKey; getValues returns a new array from values() on every call.
 */
package com.install4j.config.components;

import com.shared.util.config.PersistentEnum;

public enum ErrorHandling implements PersistentEnum<ErrorHandling> {
    IGNORE("Ignore", "ignore"),
    WARN("Print a warning and continue ", "warn"),
    ERROR("Raise an error and abort", "error");

    private String label;
    private String key;

    ErrorHandling(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public ErrorHandling[] getValues() {
        return values();
    }

    public String toString() {
        return label;
    }
}
