/*
 * Defines two constants over AbstractIntEnum, with int values 0 and 1 and display texts, and
 * resolves int values back to them.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * Which process receives elevated privileges.
 */
public class ElevatedProcessType extends AbstractIntEnum {

    public static final ElevatedProcessType MAIN_PROCESS = new ElevatedProcessType(0, "The entire installer");
    public static final ElevatedProcessType HELPER_PROCESS = new ElevatedProcessType(1, "An elevated helper process");

    /**
     * Must come after both constants, because static fields initialize in textual order.
     */
    private static final ElevatedProcessType[] ALL_VALUES = {MAIN_PROCESS, HELPER_PROCESS};

    private ElevatedProcessType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ElevatedProcessType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Makes deserialization return the existing constant with the same int value instead of a new
     * instance.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
