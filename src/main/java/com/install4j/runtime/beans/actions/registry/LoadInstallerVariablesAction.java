/*
 * Holds the two settings of an action that loads installer variables from the Java preference
 * store: the package name of the node and the roots to read from.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Loads installer variables from the Java preference store.
 */
public class LoadInstallerVariablesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    /**
     * Defaults to USER, which reads only the current user's root.
     */
    private PreferenceReadType preferenceReadType = PreferenceReadType.USER;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PreferenceReadType getPreferenceReadType() {
        return preferenceReadType;
    }

    public void setPreferenceReadType(PreferenceReadType preferenceReadType) {
        this.preferenceReadType = preferenceReadType;
    }
}
