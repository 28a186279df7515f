/*
 * Defines three fixed instances that pair an int code with a display name, and getFromIntValue
 * maps a stored code back to its instance.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The parts of a date that a date text field edits.
 */
public class DateType extends AbstractIntEnum {

    public static final DateType DATE = new DateType(0, "Date");
    public static final DateType TIME = new DateType(1, "Time");
    public static final DateType DATE_TIME = new DateType(2, "Date and time");

    private static final DateType[] ALL_VALUES = {DATE, TIME, DATE_TIME};

    private DateType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static DateType getFromIntValue(int intValue) {
        // Passes null as the fallback for a code that is not in the list.
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Deserialization replaces the copy it reads with the shared constant that has the same code,
     * so identity checks such as dateType == DateType.TIME keep working.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
