/*
 * Defines the three fixed ways a string value can be changed (set, append and prepend) as
 * int-coded constants that can be looked up by their code and stay unique across serialization.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * How a string value such as an environment variable or a classpath is modified.
 */
public class ModifyStringType extends AbstractIntEnum {

    public static final ModifyStringType SET = new ModifyStringType(0, "Set");
    public static final ModifyStringType APPEND = new ModifyStringType(1, "Append");
    public static final ModifyStringType PREPEND = new ModifyStringType(2, "Prepend");

    private static final ModifyStringType[] ALL_VALUES = {SET, APPEND, PREPEND};

    private ModifyStringType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ModifyStringType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Swaps a deserialized copy for the shared constant with the same code, so comparisons with ==
     * keep working after a round trip.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
