/*
 * Defines five trustee constants over AbstractIntEnum with int values 0 to 4, each paired with a
 * display text, plus a lookup from an int value back to its constant.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The trustee for which Windows access rights are granted.
 */
public class WindowsGroup extends AbstractIntEnum {

    public static final WindowsGroup EVERYONE = new WindowsGroup(0, "Everyone");
    public static final WindowsGroup AUTHENTICATED_USERS = new WindowsGroup(1, "Authenticated users");
    public static final WindowsGroup USERS = new WindowsGroup(2, "Users");
    public static final WindowsGroup ADMINISTRATORS = new WindowsGroup(3, "Administrators");
    public static final WindowsGroup SID_OR_ACCOUNT_NAME = new WindowsGroup(4, "SID or account name");

    /**
     * Lists every constant for getFromIntValue and must follow their declarations, since static
     * fields initialize in textual order.
     */
    private static final WindowsGroup[] ALL_VALUES = {EVERYONE, AUTHENTICATED_USERS, USERS, ADMINISTRATORS, SID_OR_ACCOUNT_NAME};

    private WindowsGroup(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static WindowsGroup getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Replaces each deserialized instance with the constant of the same int value, so changing an
     * int value here would map previously serialized objects onto a different constant.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
