package com.install4j.runtime.beans.applications;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The requested execution level of a Windows executable.
 */
public class VistaExecutionLevel implements Serializable {

    public static final VistaExecutionLevel AS_INVOKER = new VistaExecutionLevel(0, "As invoker");
    public static final VistaExecutionLevel HIGHEST_AVAILABLE = new VistaExecutionLevel(1, "Highest available");
    public static final VistaExecutionLevel REQUIRE_ADMINISTRATOR = new VistaExecutionLevel(2, "Require administrator");

    private static final VistaExecutionLevel[] ALL_VALUES = {AS_INVOKER, HIGHEST_AVAILABLE, REQUIRE_ADMINISTRATOR};

    private final int intValue;
    private final String verbose;

    private VistaExecutionLevel(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static VistaExecutionLevel getFromIntValue(int intValue) {
        for (VistaExecutionLevel value : ALL_VALUES) {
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
