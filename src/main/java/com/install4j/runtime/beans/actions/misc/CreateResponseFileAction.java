/*
 * Holds the target response file and a list of variable names to leave out, both as plain bean
 * properties.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Saves the installer variables to a response file.
 */
public class CreateResponseFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private File file;
    /**
     * Empty by default, so no names are listed; the setter may also store null, which the getter
     * then returns.
     */
    private String[] excludedVariables = new String[0];

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String[] getExcludedVariables() {
        return excludedVariables;
    }

    public void setExcludedVariables(String[] excludedVariables) {
        this.excludedVariables = excludedVariables;
    }
}
