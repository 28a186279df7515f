package com.install4j.api.beans;

import java.io.Serializable;

/**
 * Base class of the typesafe enumerations that are persisted by their int value.
 */
public abstract class AbstractIntEnum implements Serializable {

    private final int intValue;
    private final String verbose;

    protected AbstractIntEnum(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    /**
     * Returns the element of values with the given int value, or defaultValue if there is none.
     */
    protected static <T extends AbstractIntEnum> T findByIntValue(T[] values, int intValue, T defaultValue) {
        for (T value : values) {
            if (value.getIntValue() == intValue) {
                return value;
            }
        }
        return defaultValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String toString() {
        return verbose;
    }
}
