/*
 * Records the settings of an action that saves installer variables to the Java preference store:
 * the package name of the node, the root to write to and the names of the variables.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Saves installer variables to the Java preference store.
 */
public class SaveInstallerVariablesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private PreferenceWriteType preferenceWriteType = PreferenceWriteType.USER;
    /**
     * An empty array by default. The setter keeps the caller's array itself, so later changes to
     * it show through the getter.
     */
    private String[] installerVariables = new String[0];

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PreferenceWriteType getPreferenceWriteType() {
        return preferenceWriteType;
    }

    public void setPreferenceWriteType(PreferenceWriteType preferenceWriteType) {
        this.preferenceWriteType = preferenceWriteType;
    }

    public String[] getInstallerVariables() {
        return installerVariables;
    }

    public void setInstallerVariables(String[] installerVariables) {
        this.installerVariables = installerVariables;
    }
}
