package com.install4j.runtime.beans.actions.registry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The preference root to which values are written.
 */
public class PreferenceWriteType implements Serializable {

    public static final PreferenceWriteType USER = new PreferenceWriteType(0, "Current user");
    public static final PreferenceWriteType SYSTEM = new PreferenceWriteType(1, "All users");
    public static final PreferenceWriteType SYSTEM_OR_USER = new PreferenceWriteType(2, "All users, fall back to the current user");

    private static final PreferenceWriteType[] ALL_VALUES = {USER, SYSTEM, SYSTEM_OR_USER};

    private final int intValue;
    private final String verbose;

    private PreferenceWriteType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static PreferenceWriteType getFromIntValue(int intValue) {
        for (PreferenceWriteType value : ALL_VALUES) {
            if (value.intValue == intValue) {
                return value;
            }
        }
        return null;
    }

    public int getIntValue() {
        return intValue;
    }

    public String toString() {
        return verbose;
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(intValue);
    }
}
