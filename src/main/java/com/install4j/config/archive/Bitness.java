package com.install4j.config.archive;

import com.shared.util.config.PersistentEnum;

/**
 * Bitness choices. toString returns the display text, not the code, so persist with getKey(), not
 * toString().
 */
public enum Bitness implements PersistentEnum<Bitness> {
    ALL("32-bit or 64-bit", "all"),
    ONLY_32("32-bit only", "32"),
    ONLY_64("64-bit only", "64");

    private String displayName;
    private String code;

    private Bitness(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    public String getKey() {
        return code;
    }

    public Bitness[] getValues() {
        return values();
    }

    @Override
    public String toString() {
        return displayName;
    }
}
