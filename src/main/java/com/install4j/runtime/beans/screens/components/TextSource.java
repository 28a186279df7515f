package com.install4j.runtime.beans.screens.components;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Where a displayed text is taken from.
 */
public class TextSource implements Serializable {

    public static final TextSource DIRECT = new TextSource(0, "Direct entry");
    public static final TextSource FILE = new TextSource(1, "File");

    private static final TextSource[] ALL_VALUES = {DIRECT, FILE};

    private final int intValue;
    private final String verbose;

    private TextSource(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static TextSource getFromIntValue(int intValue) {
        for (TextSource value : ALL_VALUES) {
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
