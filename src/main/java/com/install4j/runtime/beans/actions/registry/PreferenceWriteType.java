/*
 * Enumerates, as int-coded constants, which preference root values are written to: the current
 * user, all users, or all users with the current user as fallback.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The preference root to which values are written.
 */
public class PreferenceWriteType extends AbstractIntEnum {

    public static final PreferenceWriteType USER = new PreferenceWriteType(0, "Current user");
    public static final PreferenceWriteType SYSTEM = new PreferenceWriteType(1, "All users");
    /**
     * Code 2, so getFromIntValue(2) returns this constant; a code outside 0 to 2 matches no entry
     * in ALL_VALUES.
     */
    public static final PreferenceWriteType SYSTEM_OR_USER = new PreferenceWriteType(2, "All users, fall back to the current user");

    private static final PreferenceWriteType[] ALL_VALUES = {USER, SYSTEM, SYSTEM_OR_USER};

    private PreferenceWriteType(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static PreferenceWriteType getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
