package com.install4j.runtime.beans.screens.installationtype;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Which installation components an installation type selects.
 */
public class ComponentsSelectionType implements Serializable {

    public static final ComponentsSelectionType ALL = new ComponentsSelectionType(0, "All components");
    public static final ComponentsSelectionType DEFAULT = new ComponentsSelectionType(1, "Default selected components");
    public static final ComponentsSelectionType SPECIFIC = new ComponentsSelectionType(2, "Specific components");

    private static final ComponentsSelectionType[] ALL_VALUES = {ALL, DEFAULT, SPECIFIC};

    private final int intValue;
    private final String verbose;

    private ComponentsSelectionType(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ComponentsSelectionType getFromIntValue(int intValue) {
        for (ComponentsSelectionType value : ALL_VALUES) {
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
