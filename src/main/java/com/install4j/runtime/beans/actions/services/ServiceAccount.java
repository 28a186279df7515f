/*
 * Enumerates, as int-coded constants, the account a Windows service runs under (three built-in
 * accounts and OTHER), with a lookup from a code back to the shared constant.
 */
package com.install4j.runtime.beans.actions.services;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The account a Windows service runs under.
 */
public class ServiceAccount extends AbstractIntEnum {

    public static final ServiceAccount LOCAL_SYSTEM = new ServiceAccount(0, "Local System");
    public static final ServiceAccount LOCAL_SERVICE = new ServiceAccount(1, "Local Service");
    public static final ServiceAccount NETWORK_SERVICE = new ServiceAccount(2, "Network Service");
    /**
     * OTHER alone names no account by itself; InstallServiceAction has separate accountNameOrSid
     * and password fields for an account given by name.
     */
    public static final ServiceAccount OTHER = new ServiceAccount(3, "Other account");

    private static final ServiceAccount[] ALL_VALUES = {LOCAL_SYSTEM, LOCAL_SERVICE, NETWORK_SERVICE, OTHER};

    private ServiceAccount(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static ServiceAccount getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}
