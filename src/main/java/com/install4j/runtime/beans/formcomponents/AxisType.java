/*
 * Two-value int enum, HORIZONTAL as 0 and VERTICAL as 1, with lookup by int value and a
 * readResolve that makes deserialization yield the shared constants.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The direction along which the radio buttons of a group are laid out.
 */
public class AxisType extends AbstractIntEnum {

    public static final AxisType HORIZONTAL = new AxisType(0, "Horizontal");
    public static final AxisType VERTICAL = new AxisType(1, "Vertical");

    /**
     * Lookup table for getFromIntValue; a new constant must be added here as well.
     */
    private static final AxisType[] ALL_VALUES = {HORIZONTAL, VERTICAL};

    private AxisType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static AxisType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * For example, a deserialized value of 1 is replaced by the shared VERTICAL instance.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
