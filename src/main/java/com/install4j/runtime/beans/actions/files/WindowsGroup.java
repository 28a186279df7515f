package com.install4j.runtime.beans.actions.files;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The trustee for which Windows access rights are granted.
 */
public class WindowsGroup implements Serializable {

    public static final WindowsGroup EVERYONE = new WindowsGroup(0, "Everyone");
    public static final WindowsGroup AUTHENTICATED_USERS = new WindowsGroup(1, "Authenticated users");
    public static final WindowsGroup USERS = new WindowsGroup(2, "Users");
    public static final WindowsGroup ADMINISTRATORS = new WindowsGroup(3, "Administrators");
    public static final WindowsGroup SID_OR_ACCOUNT_NAME = new WindowsGroup(4, "SID or account name");

    private static final WindowsGroup[] ALL_VALUES = {EVERYONE, AUTHENTICATED_USERS, USERS, ADMINISTRATORS, SID_OR_ACCOUNT_NAME};

    private final int intValue;
    private final String verbose;

    private WindowsGroup(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static WindowsGroup getFromIntValue(int intValue) {
        for (WindowsGroup value : ALL_VALUES) {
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
