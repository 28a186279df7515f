/*
 * Three ways a VM options file is produced: not at all, by copying a commented template, or from
 * the configured content; each has a label from toString and a key from getKey.
 */
package com.install4j.config.launcher;

import com.shared.util.config.PersistentEnum;

public enum VmOptionsMode implements PersistentEnum<VmOptionsMode> {
    NONE("Do not generate a vmoptions file", "none"),
    TEMPLATE("Copy template file with explanations for user", "template"),
    CONTENT("Generate with the following contents:", "content");

    private String description;
    private String key;

    VmOptionsMode(String description, String key) {
        this.description = description;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public VmOptionsMode[] getValues() {
        return values();
    }

    public String toString() {
        return description;
    }
}
