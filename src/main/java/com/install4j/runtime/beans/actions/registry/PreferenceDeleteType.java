package com.install4j.runtime.beans.actions.registry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The preference roots from which a node or key is deleted.
 */
public class PreferenceDeleteType implements Serializable {

    public static final PreferenceDeleteType USER = new PreferenceDeleteType(0, "Current user");
    public static final PreferenceDeleteType SYSTEM = new PreferenceDeleteType(1, "All users");
    public static final PreferenceDeleteType BOTH = new PreferenceDeleteType(2, "Current user and all users");

    private static final PreferenceDeleteType[] ALL_VALUES = {USER, SYSTEM, BOTH};

    private final int intValue;
    private final String verbose;

    private PreferenceDeleteType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static PreferenceDeleteType getFromIntValue(int intValue) {
        for (PreferenceDeleteType value : ALL_VALUES) {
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
