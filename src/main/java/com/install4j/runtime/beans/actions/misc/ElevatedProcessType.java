package com.install4j.runtime.beans.actions.misc;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Which process receives elevated privileges.
 */
public class ElevatedProcessType implements Serializable {

    public static final ElevatedProcessType MAIN_PROCESS = new ElevatedProcessType(0, "The entire installer");
    public static final ElevatedProcessType HELPER_PROCESS = new ElevatedProcessType(1, "An elevated helper process");

    private static final ElevatedProcessType[] ALL_VALUES = {MAIN_PROCESS, HELPER_PROCESS};

    private final int intValue;
    private final String verbose;

    private ElevatedProcessType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ElevatedProcessType getFromIntValue(int intValue) {
        for (ElevatedProcessType value : ALL_VALUES) {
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
