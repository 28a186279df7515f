/*
 * Defines three constants over AbstractIntEnum, with int values 0 to 2 and a display text each,
 * plus an int-to-constant lookup.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The account that an executed process uses on Windows Vista and higher and on Mac OS X.
 */
public class ExecutionType extends AbstractIntEnum {

    public static final ExecutionType MAXIMUM_AVAILABLE = new ExecutionType(0, "Maximum available privileges");
    public static final ExecutionType ELEVATED = new ExecutionType(1, "Elevated privileges");
    public static final ExecutionType UNELEVATED = new ExecutionType(2, "Unelevated (original user)");

    /**
     * Must stay after the three constants because static initializers run in textual order; placed
     * earlier, it would hold nulls.
     */
    private static final ExecutionType[] ALL_VALUES = {MAXIMUM_AVAILABLE, ELEVATED, UNELEVATED};

    private ExecutionType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ExecutionType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Keeps constants unique across serialization by resolving the read object through
     * getFromIntValue.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
