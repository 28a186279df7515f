/*
 * Keeps the settings of an action that deletes from the Java preference store: a package name, a
 * key, which roots to delete from and an only-if-empty flag. Each is read and written through its
 * own getter and setter.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Deletes a node or a key in the Java preference store.
 */
public class DeletePreferenceItemAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Both names start empty, and nothing here checks them.
     */
    private String packageName = "";
    private String key = "";
    /**
     * Defaults to USER, the current user's root only, while onlyIfEmpty starts false.
     */
    private PreferenceDeleteType preferenceDeleteType = PreferenceDeleteType.USER;
    private boolean onlyIfEmpty = false;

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

    public PreferenceDeleteType getPreferenceDeleteType() {
        return preferenceDeleteType;
    }

    public void setPreferenceDeleteType(PreferenceDeleteType preferenceDeleteType) {
        this.preferenceDeleteType = preferenceDeleteType;
    }

    public boolean isOnlyIfEmpty() {
        return onlyIfEmpty;
    }

    public void setOnlyIfEmpty(boolean onlyIfEmpty) {
        this.onlyIfEmpty = onlyIfEmpty;
    }
}
