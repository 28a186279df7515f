/*
 * Enumerates, as int-coded constants, the six priority classes a Windows service can run at,
 * ordered from lowest to highest, with a lookup from a code back to the shared constant.
 */
package com.install4j.runtime.beans.actions.services;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The base priority class of a Windows service.
 */
public class WindowsPriority extends AbstractIntEnum {

    public static final WindowsPriority IDLE = new WindowsPriority(0, "Idle");
    public static final WindowsPriority BELOW_NORMAL = new WindowsPriority(1, "Below normal");
    public static final WindowsPriority NORMAL = new WindowsPriority(2, "Normal");
    public static final WindowsPriority ABOVE_NORMAL = new WindowsPriority(3, "Above normal");
    public static final WindowsPriority HIGH = new WindowsPriority(4, "High");
    public static final WindowsPriority REALTIME = new WindowsPriority(5, "Realtime");

    /**
     * Codes follow priority order, from 0 for IDLE up to 5 for REALTIME, and getFromIntValue
     * searches only this array, so getFromIntValue(2) returns NORMAL.
     */
    private static final WindowsPriority[] ALL_VALUES = {IDLE, BELOW_NORMAL, NORMAL, ABOVE_NORMAL, HIGH, REALTIME};

    private WindowsPriority(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static WindowsPriority getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
