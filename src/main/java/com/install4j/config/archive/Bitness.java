package com.install4j.config.archive;

import com.shared.util.enums.TypedEnum;

/**
 * Bitness choices. toString returns the display text, not the code, so persist with getCode(), not
 * toString().
 */
public enum Bitness implements TypedEnum<Bitness> {
    ALL("32-bit or 64-bit", "all"),
    ONLY_32("32-bit only", "32"),
    ONLY_64("64-bit only", "64");

    private String displayName;
    private String code;

    private Bitness(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Bitness[] allValues() {
        return values();
    }

    @Override
    public String toString() {
        return displayName;
    }
}
