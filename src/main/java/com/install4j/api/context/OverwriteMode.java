package com.install4j.api.context;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * What the installer does when a file it installs already exists.
 */
public class OverwriteMode implements Serializable {

    public static final OverwriteMode ALWAYS_ASK_EXCEPT_FOR_UPDATE = new OverwriteMode(0, "Always ask except for update");
    public static final OverwriteMode ALWAYS_ASK = new OverwriteMode(1, "Always ask");
    public static final OverwriteMode IF_NEWER_OTHERWISE_ASK = new OverwriteMode(2, "If newer, otherwise ask");
    public static final OverwriteMode IF_NEWER = new OverwriteMode(3, "If newer");
    public static final OverwriteMode ALWAYS = new OverwriteMode(4, "Always");
    public static final OverwriteMode NEVER = new OverwriteMode(5, "Never");

    private static final OverwriteMode[] ALL_VALUES = {ALWAYS_ASK_EXCEPT_FOR_UPDATE, ALWAYS_ASK, IF_NEWER_OTHERWISE_ASK, IF_NEWER, ALWAYS, NEVER};

    /**
     * Unknown values give ALWAYS_ASK_EXCEPT_FOR_UPDATE.
     */
    public static OverwriteMode getFromIntValue(int intValue) {
        for (OverwriteMode mode : ALL_VALUES) {
            if (mode.intValue == intValue) {
                return mode;
            }
        }
        return ALWAYS_ASK_EXCEPT_FOR_UPDATE;
    }

    private final int intValue;
    private final String name;

    private OverwriteMode(int intValue, String name) {
        this.intValue = intValue;
        this.name = name;
    }

    public int getIntValue() {
        return intValue;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(intValue);
    }
}
