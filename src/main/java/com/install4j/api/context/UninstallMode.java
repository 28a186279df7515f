/*
 * Three fixed policies with stored ints. getFromIntValue looks one up from its int, and
 * readResolve maps deserialized copies back to the shared constants.
 */
package com.install4j.api.context;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * Whether the uninstaller removes an installed file.
 */
public class UninstallMode extends AbstractIntEnum {

    public static final UninstallMode IF_CREATED = new UninstallMode(0, "If created");
    public static final UninstallMode ALWAYS = new UninstallMode(1, "Always");
    public static final UninstallMode NEVER = new UninstallMode(2, "Never");

    private static final UninstallMode[] ALL_VALUES = {IF_CREATED, ALWAYS, NEVER};

    /**
     * Unknown values give IF_CREATED.
     */
    public static UninstallMode getFromIntValue(int intValue) {
        // getFromIntValue(2) gives NEVER; an unknown value such as 7 gives IF_CREATED.
        return findByIntValue(ALL_VALUES, intValue, IF_CREATED);
    }

    private UninstallMode(int intValue, String name) {
        super(intValue, name);
    }

    /**
     * Keeps == comparisons valid after deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
