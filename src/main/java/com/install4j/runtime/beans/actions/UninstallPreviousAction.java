/*
 * Holds the settings for uninstalling a previous installation. These are the directory to look in,
 * whether the application id must match (on by default) and the execution type (MAXIMUM_AVAILABLE
 * by default).
 */
package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.actions.misc.ExecutionType;

import java.io.File;

/**
 * Runs the uninstaller of a previous installation of this application.
 */
public class UninstallPreviousAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Null until a directory is set.
     */
    private File installationDirectory;
    /**
     * On by default.
     */
    private boolean onlyIfSameApplicationId = true;
    private ExecutionType executionType = ExecutionType.MAXIMUM_AVAILABLE;

    public File getInstallationDirectory() {
        return installationDirectory;
    }

    public void setInstallationDirectory(File installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public boolean isOnlyIfSameApplicationId() {
        return onlyIfSameApplicationId;
    }

    public void setOnlyIfSameApplicationId(boolean onlyIfSameApplicationId) {
        this.onlyIfSameApplicationId = onlyIfSameApplicationId;
    }

    public ExecutionType getExecutionType() {
        return executionType;
    }

    public void setExecutionType(ExecutionType executionType) {
        this.executionType = executionType;
    }
}
