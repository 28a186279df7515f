package com.install4j.runtime.beans.actions.misc;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The account that an executed process uses on Windows Vista and higher and on Mac OS X.
 */
public class ExecutionType implements Serializable {

    public static final ExecutionType MAXIMUM_AVAILABLE = new ExecutionType(0, "Maximum available privileges");
    public static final ExecutionType ELEVATED = new ExecutionType(1, "Elevated privileges");
    public static final ExecutionType UNELEVATED = new ExecutionType(2, "Unelevated (original user)");

    private static final ExecutionType[] ALL_VALUES = {MAXIMUM_AVAILABLE, ELEVATED, UNELEVATED};

    private final int intValue;
    private final String verbose;

    private ExecutionType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ExecutionType getFromIntValue(int intValue) {
        for (ExecutionType value : ALL_VALUES) {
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
