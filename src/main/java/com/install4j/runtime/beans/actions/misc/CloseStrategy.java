package com.install4j.runtime.beans.actions.misc;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * What the running processes check does when it finds running processes.
 */
public class CloseStrategy implements Serializable {

    public static final CloseStrategy USER_CLOSE = new CloseStrategy(0, "Ask the user to close the processes");
    public static final CloseStrategy SOFT_CLOSE = new CloseStrategy(1, "Close the processes softly");
    public static final CloseStrategy SOFT_AND_HARD_CLOSE = new CloseStrategy(2, "Close softly, then terminate");

    private static final CloseStrategy[] ALL_VALUES = {USER_CLOSE, SOFT_CLOSE, SOFT_AND_HARD_CLOSE};

    private final int intValue;
    private final String verbose;

    private CloseStrategy(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static CloseStrategy getFromIntValue(int intValue) {
        for (CloseStrategy value : ALL_VALUES) {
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
