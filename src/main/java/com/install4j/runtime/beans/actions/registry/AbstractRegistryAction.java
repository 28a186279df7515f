package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Base class of the actions that work on a value or key of the Windows registry.
 */
public abstract class AbstractRegistryAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private RegistryRoot registryRoot = RegistryRoot.HKEY_LOCAL_MACHINE;
    private String keyName = "";
    private String valueName = "";

    /**
     * A root key of the Windows registry.
     */
    public static class RegistryRoot implements Serializable {

        public static final RegistryRoot HKEY_CLASSES_ROOT = new RegistryRoot(0, "HKEY_CLASSES_ROOT");
        public static final RegistryRoot HKEY_CURRENT_USER = new RegistryRoot(1, "HKEY_CURRENT_USER");
        public static final RegistryRoot HKEY_LOCAL_MACHINE = new RegistryRoot(2, "HKEY_LOCAL_MACHINE");
        public static final RegistryRoot HKEY_USERS = new RegistryRoot(3, "HKEY_USERS");
        public static final RegistryRoot HKEY_CURRENT_CONFIG = new RegistryRoot(4, "HKEY_CURRENT_CONFIG");

        private static final RegistryRoot[] ALL_VALUES = {HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS, HKEY_CURRENT_CONFIG};

        private final int intValue;
        private final String verbose;

        private RegistryRoot(int intValue, String verbose) {
            this.intValue = intValue;
            this.verbose = verbose;
        }

        public static RegistryRoot getFromIntValue(int intValue) {
            for (RegistryRoot value : ALL_VALUES) {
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

    public RegistryRoot getRegistryRoot() {
        return registryRoot;
    }

    public void setRegistryRoot(RegistryRoot registryRoot) {
        this.registryRoot = registryRoot;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
