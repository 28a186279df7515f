/*
 * Type-safe int enum with three fixed instances numbered 0 to 2, looked up by number through
 * getFromIntValue and kept unique across serialization by readResolve.
 */
package com.install4j.runtime.beans.applications;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The requested execution level of a Windows executable.
 */
public class VistaExecutionLevel extends AbstractIntEnum {

    public static final VistaExecutionLevel AS_INVOKER = new VistaExecutionLevel(0, "As invoker");
    public static final VistaExecutionLevel HIGHEST_AVAILABLE = new VistaExecutionLevel(1, "Highest available");
    public static final VistaExecutionLevel REQUIRE_ADMINISTRATOR = new VistaExecutionLevel(2, "Require administrator");

    /**
     * Must list every constant for getFromIntValue to find it.
     */
    private static final VistaExecutionLevel[] ALL_VALUES = {AS_INVOKER, HIGHEST_AVAILABLE, REQUIRE_ADMINISTRATOR};

    private VistaExecutionLevel(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static VistaExecutionLevel getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Replaces a deserialized object with the shared constant of the same int value, so ==
     * comparisons stay valid; for example, 2 gives REQUIRE_ADMINISTRATOR.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
