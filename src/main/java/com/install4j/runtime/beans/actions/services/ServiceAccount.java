package com.install4j.runtime.beans.actions.services;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The account a Windows service runs under.
 */
public class ServiceAccount implements Serializable {

    public static final ServiceAccount LOCAL_SYSTEM = new ServiceAccount(0, "Local System");
    public static final ServiceAccount LOCAL_SERVICE = new ServiceAccount(1, "Local Service");
    public static final ServiceAccount NETWORK_SERVICE = new ServiceAccount(2, "Network Service");
    public static final ServiceAccount OTHER = new ServiceAccount(3, "Other account");

    private static final ServiceAccount[] ALL_VALUES = {LOCAL_SYSTEM, LOCAL_SERVICE, NETWORK_SERVICE, OTHER};

    private final int intValue;
    private final String verbose;

    private ServiceAccount(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ServiceAccount getFromIntValue(int intValue) {
        for (ServiceAccount value : ALL_VALUES) {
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
