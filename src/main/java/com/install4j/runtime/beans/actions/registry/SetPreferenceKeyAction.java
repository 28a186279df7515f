/*
 * Keeps the settings of an action that writes a single key and value into the Java preference
 * store under a package name, with PreferenceWriteType choosing the root.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Sets a key in the Java preference store.
 */
public class SetPreferenceKeyAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private String key = "";
    private String value = "";
    /**
     * Defaults to USER; package name, key and value start empty and are stored as given.
     */
    private PreferenceWriteType preferenceWriteType = PreferenceWriteType.USER;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PreferenceWriteType getPreferenceWriteType() {
        return preferenceWriteType;
    }

    public void setPreferenceWriteType(PreferenceWriteType preferenceWriteType) {
        this.preferenceWriteType = preferenceWriteType;
    }
}
