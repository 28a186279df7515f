/*
 * Type-safe int enum with four fixed instances numbered 0 to 3. The private constructor prevents
 * new instances, getFromIntValue maps an int back to its instance, and readResolve makes
 * deserialization return that shared instance.
 */
package com.install4j.runtime.beans.applications;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The default execution mode of an installer application.
 */
public class ExecutionMode extends AbstractIntEnum {

    public static final ExecutionMode GUI = new ExecutionMode(0, "GUI mode");
    public static final ExecutionMode CONSOLE = new ExecutionMode(1, "Console mode");
    public static final ExecutionMode UNATTENDED = new ExecutionMode(2, "Unattended mode");
    public static final ExecutionMode UNATTENDED_WITH_PROGRESS = new ExecutionMode(3, "Unattended mode with progress dialog");

    /**
     * Lookup table for getFromIntValue; a new constant must also be added here, or it cannot be
     * found by its int value.
     */
    private static final ExecutionMode[] ALL_VALUES = {GUI, CONSOLE, UNATTENDED, UNATTENDED_WITH_PROGRESS};

    private ExecutionMode(int intValue, String verbose) {
        super(intValue, verbose);
    }

    /**
     * Searches ALL_VALUES for a matching int value, passing null as the default argument to
     * findByIntValue.
     */
    public static ExecutionMode getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Swaps a deserialized copy for the constant with the same int value, so identity comparisons
     * such as mode == GUI keep working; for example, a stream value of 2 resolves to UNATTENDED.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
