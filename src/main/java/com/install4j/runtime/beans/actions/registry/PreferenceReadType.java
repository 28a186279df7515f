/*
 * Enumerates, as int-coded constants, which preference roots values are read from: the current
 * user, all users, or all users with current-user values taking precedence.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The preference roots from which values are read.
 */
public class PreferenceReadType extends AbstractIntEnum {

    public static final PreferenceReadType USER = new PreferenceReadType(0, "Current user");
    public static final PreferenceReadType SYSTEM = new PreferenceReadType(1, "All users");
    /**
     * By its label, values from the all-users root are overridden by the current user's, so for a
     * key present in both, the user value is the one meant to win.
     */
    public static final PreferenceReadType SYSTEM_THEN_USER = new PreferenceReadType(2, "All users, overridden by the current user");

    private static final PreferenceReadType[] ALL_VALUES = {USER, SYSTEM, SYSTEM_THEN_USER};

    private PreferenceReadType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static PreferenceReadType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
