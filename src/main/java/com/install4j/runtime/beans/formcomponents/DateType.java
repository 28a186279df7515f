package com.install4j.runtime.beans.formcomponents;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The parts of a date that a date text field edits.
 */
public class DateType implements Serializable {

    public static final DateType DATE = new DateType(0, "Date");
    public static final DateType TIME = new DateType(1, "Time");
    public static final DateType DATE_TIME = new DateType(2, "Date and time");

    private static final DateType[] ALL_VALUES = {DATE, TIME, DATE_TIME};

    private final int intValue;
    private final String verbose;

    private DateType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static DateType getFromIntValue(int intValue) {
        for (DateType value : ALL_VALUES) {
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
