package com.install4j.runtime.beans.formcomponents;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The direction along which the radio buttons of a group are laid out.
 */
public class AxisType implements Serializable {

    public static final AxisType HORIZONTAL = new AxisType(0, "Horizontal");
    public static final AxisType VERTICAL = new AxisType(1, "Vertical");

    private static final AxisType[] ALL_VALUES = {HORIZONTAL, VERTICAL};

    private final int intValue;
    private final String verbose;

    private AxisType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static AxisType getFromIntValue(int intValue) {
        for (AxisType value : ALL_VALUES) {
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
