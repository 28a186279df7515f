/*
 * Three ways to supply a custom script, each with a label from toString and a key from getKey, the
 * strings 1 to 3 in declaration order.
 */
package com.install4j.config.launcher;

import com.shared.util.config.PersistentEnum;

public enum CustomScriptMode implements PersistentEnum<CustomScriptMode> {
    NONE("No custom script", "1"),
    FILE("Custom script from file:", "2"),
    DIRECT("Direct entry:", "3");

    private String description;
    private String key;

    CustomScriptMode(String description, String key) {
        this.description = description;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public CustomScriptMode[] getValues() {
        return values();
    }

    public String toString() {
        return description;
    }
}
