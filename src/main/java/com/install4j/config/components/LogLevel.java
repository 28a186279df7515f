/*
 * Three log-level choices, from none to errors and warnings, each with a label from toString and a
 * stored key from getKey.
 */
package com.install4j.config.components;

import com.shared.util.config.PersistentEnum;

public enum LogLevel implements PersistentEnum<LogLevel> {
    NONE("None", "none"),
    ERRORS("Errors only", "errors"),
    ALL("Errors and Warnings", "all");

    private String label;
    private String key;

    LogLevel(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public LogLevel[] getValues() {
        return values();
    }

    public String toString() {
        return label;
    }
}
