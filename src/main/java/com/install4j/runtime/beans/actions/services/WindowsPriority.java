package com.install4j.runtime.beans.actions.services;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The base priority class of a Windows service.
 */
public class WindowsPriority implements Serializable {

    public static final WindowsPriority IDLE = new WindowsPriority(0, "Idle");
    public static final WindowsPriority BELOW_NORMAL = new WindowsPriority(1, "Below normal");
    public static final WindowsPriority NORMAL = new WindowsPriority(2, "Normal");
    public static final WindowsPriority ABOVE_NORMAL = new WindowsPriority(3, "Above normal");
    public static final WindowsPriority HIGH = new WindowsPriority(4, "High");
    public static final WindowsPriority REALTIME = new WindowsPriority(5, "Realtime");

    private static final WindowsPriority[] ALL_VALUES = {IDLE, BELOW_NORMAL, NORMAL, ABOVE_NORMAL, HIGH, REALTIME};

    private final int intValue;
    private final String verbose;

    private WindowsPriority(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static WindowsPriority getFromIntValue(int intValue) {
        for (WindowsPriority value : ALL_VALUES) {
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
