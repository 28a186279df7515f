/*
 * A fixed set of five instances with int values 0 to 4 and display texts, compared by identity.
 * getFromIntValue looks a value up in ALL_VALUES and passes null as the fallback.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * How the set progress action changes the progress bar.
 */
public class ProgressChangeType extends AbstractIntEnum {

    public static final ProgressChangeType SET_PERCENT = new ProgressChangeType(0, "Set percent value");
    public static final ProgressChangeType ADD_PERCENT = new ProgressChangeType(1, "Add percent value");
    public static final ProgressChangeType SET_INDETERMINATE = new ProgressChangeType(2, "Set indeterminate");
    public static final ProgressChangeType SET_TIMER = new ProgressChangeType(3, "Start timer");
    public static final ProgressChangeType CLEAR_INDETERMINATE = new ProgressChangeType(4, "Return from indeterminate");

    /**
     * Every constant must be listed here, or neither getFromIntValue nor readResolve can find it.
     */
    private static final ProgressChangeType[] ALL_VALUES = {SET_PERCENT, ADD_PERCENT, SET_INDETERMINATE, SET_TIMER, CLEAR_INDETERMINATE};

    private ProgressChangeType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ProgressChangeType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Deserialization makes a new object; this swaps it for the shared constant with the same int
     * value, so == comparisons keep working.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
