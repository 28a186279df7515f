package com.install4j.runtime.beans.actions.registry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The preference roots from which values are read.
 */
public class PreferenceReadType implements Serializable {

    public static final PreferenceReadType USER = new PreferenceReadType(0, "Current user");
    public static final PreferenceReadType SYSTEM = new PreferenceReadType(1, "All users");
    public static final PreferenceReadType SYSTEM_THEN_USER = new PreferenceReadType(2, "All users, overridden by the current user");

    private static final PreferenceReadType[] ALL_VALUES = {USER, SYSTEM, SYSTEM_THEN_USER};

    private final int intValue;
    private final String verbose;

    private PreferenceReadType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static PreferenceReadType getFromIntValue(int intValue) {
        for (PreferenceReadType value : ALL_VALUES) {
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
