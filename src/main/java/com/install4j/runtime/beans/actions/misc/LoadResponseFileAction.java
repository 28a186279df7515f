/*
 * Holds only an array of variable names to exclude, empty by default.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Loads installer variables from the response file of a previous installation.
 */
public class LoadResponseFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * The getter hands out this stored array itself, not a copy.
     */
    private String[] excludedVariables = new String[0];

    public String[] getExcludedVariables() {
        return excludedVariables;
    }

    public void setExcludedVariables(String[] excludedVariables) {
        this.excludedVariables = excludedVariables;
    }
}
