/*
 * Enumerates, as int-coded constants, which preference roots a delete affects (the current user,
 * all users, or both) and maps a code back to its shared constant.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The preference roots from which a node or key is deleted.
 */
public class PreferenceDeleteType extends AbstractIntEnum {

    public static final PreferenceDeleteType USER = new PreferenceDeleteType(0, "Current user");
    public static final PreferenceDeleteType SYSTEM = new PreferenceDeleteType(1, "All users");
    public static final PreferenceDeleteType BOTH = new PreferenceDeleteType(2, "Current user and all users");

    /**
     * Lookup by code searches only this array; codes 0, 1 and 2 map to USER, SYSTEM and BOTH in
     * that order.
     */
    private static final PreferenceDeleteType[] ALL_VALUES = {USER, SYSTEM, BOTH};

    private PreferenceDeleteType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static PreferenceDeleteType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
