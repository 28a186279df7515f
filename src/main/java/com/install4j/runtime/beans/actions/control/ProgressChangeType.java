package com.install4j.runtime.beans.actions.control;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * How the set progress action changes the progress bar.
 */
public class ProgressChangeType implements Serializable {

    public static final ProgressChangeType SET_PERCENT = new ProgressChangeType(0, "Set percent value");
    public static final ProgressChangeType ADD_PERCENT = new ProgressChangeType(1, "Add percent value");
    public static final ProgressChangeType SET_INDETERMINATE = new ProgressChangeType(2, "Set indeterminate");
    public static final ProgressChangeType SET_TIMER = new ProgressChangeType(3, "Start timer");
    public static final ProgressChangeType CLEAR_INDETERMINATE = new ProgressChangeType(4, "Return from indeterminate");

    private static final ProgressChangeType[] ALL_VALUES = {SET_PERCENT, ADD_PERCENT, SET_INDETERMINATE, SET_TIMER, CLEAR_INDETERMINATE};

    private final int intValue;
    private final String verbose;

    private ProgressChangeType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ProgressChangeType getFromIntValue(int intValue) {
        for (ProgressChangeType value : ALL_VALUES) {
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
