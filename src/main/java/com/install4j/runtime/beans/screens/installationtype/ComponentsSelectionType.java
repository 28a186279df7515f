/*
 * Defines three int-keyed constants for how an installation type picks components: all, the
 * default selection, or specific ones. getFromIntValue looks a constant up by its int. readResolve
 * uses that lookup, so deserialization returns the shared constant rather than a new copy, and ==
 * comparisons stay valid.
 */
package com.install4j.runtime.beans.screens.installationtype;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * Which installation components an installation type selects.
 */
public class ComponentsSelectionType extends AbstractIntEnum {

    public static final ComponentsSelectionType ALL = new ComponentsSelectionType(0, "All components");
    public static final ComponentsSelectionType DEFAULT = new ComponentsSelectionType(1, "Default selected components");
    public static final ComponentsSelectionType SPECIFIC = new ComponentsSelectionType(2, "Specific components");

    private static final ComponentsSelectionType[] ALL_VALUES = {ALL, DEFAULT, SPECIFIC};

    private ComponentsSelectionType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ComponentsSelectionType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
