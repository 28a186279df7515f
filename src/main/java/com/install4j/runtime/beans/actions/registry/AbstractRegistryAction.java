/*
 * Holds the registry location that the registry actions share: one of five root keys, a key path
 * under it and a value name. Subclasses add what to do with that location. The nested RegistryRoot
 * gives each root a fixed int code from 0 to 4 and maps codes back to the single shared constant.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.AbstractIntEnum;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.ObjectStreamException;

/**
 * Base class of the actions that work on a value or key of the Windows registry.
 */
public abstract class AbstractRegistryAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Defaults to HKEY_LOCAL_MACHINE with empty key and value names; the setters accept any
     * string, including an empty one, without checks.
     */
    private RegistryRoot registryRoot = RegistryRoot.HKEY_LOCAL_MACHINE;
    private String keyName = "";
    private String valueName = "";

    /**
     * A root key of the Windows registry.
     */
    public static class RegistryRoot extends AbstractIntEnum {

        public static final RegistryRoot HKEY_CLASSES_ROOT = new RegistryRoot(0, "HKEY_CLASSES_ROOT");
        public static final RegistryRoot HKEY_CURRENT_USER = new RegistryRoot(1, "HKEY_CURRENT_USER");
        public static final RegistryRoot HKEY_LOCAL_MACHINE = new RegistryRoot(2, "HKEY_LOCAL_MACHINE");
        public static final RegistryRoot HKEY_USERS = new RegistryRoot(3, "HKEY_USERS");
        public static final RegistryRoot HKEY_CURRENT_CONFIG = new RegistryRoot(4, "HKEY_CURRENT_CONFIG");

        /**
         * getFromIntValue searches only this array, so a new root must be added here as well as
         * declared above, or it cannot be found by its code.
         */
        private static final RegistryRoot[] ALL_VALUES = {HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS, HKEY_CURRENT_CONFIG};

        private RegistryRoot(int intValue, String verbose) {
            super(intValue, verbose);
        }

        public static RegistryRoot getFromIntValue(int intValue) {
            return findByIntValue(ALL_VALUES, intValue, null);
        }

        /**
         * Replaces a deserialized copy with the shared constant of the same code, keeping ==
         * comparisons between roots valid.
         */
        private Object readResolve() throws ObjectStreamException {
            return getFromIntValue(getIntValue());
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
