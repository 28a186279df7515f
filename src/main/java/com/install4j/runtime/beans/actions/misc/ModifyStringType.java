package com.install4j.runtime.beans.actions.misc;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * How a string value such as an environment variable or a classpath is modified.
 */
public class ModifyStringType implements Serializable {

    public static final ModifyStringType SET = new ModifyStringType(0, "Set");
    public static final ModifyStringType APPEND = new ModifyStringType(1, "Append");
    public static final ModifyStringType PREPEND = new ModifyStringType(2, "Prepend");

    private static final ModifyStringType[] ALL_VALUES = {SET, APPEND, PREPEND};

    private final int intValue;
    private final String verbose;

    private ModifyStringType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ModifyStringType getFromIntValue(int intValue) {
        for (ModifyStringType value : ALL_VALUES) {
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
