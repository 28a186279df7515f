package com.install4j.api.context;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Whether the uninstaller removes an installed file.
 */
public class UninstallMode implements Serializable {

    public static final UninstallMode IF_CREATED = new UninstallMode(0, "If created");
    public static final UninstallMode ALWAYS = new UninstallMode(1, "Always");
    public static final UninstallMode NEVER = new UninstallMode(2, "Never");

    private static final UninstallMode[] ALL_VALUES = {IF_CREATED, ALWAYS, NEVER};

    /**
     * Unknown values give IF_CREATED.
     */
    public static UninstallMode getFromIntValue(int intValue) {
        for (UninstallMode mode : ALL_VALUES) {
            if (mode.intValue == intValue) {
                return mode;
            }
        }
        return IF_CREATED;
    }

    private final int intValue;
    private final String name;

    private UninstallMode(int intValue, String name) {
        this.intValue = intValue;
        this.name = name;
    }

    public int getIntValue() {
        return intValue;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(intValue);
    }
}
