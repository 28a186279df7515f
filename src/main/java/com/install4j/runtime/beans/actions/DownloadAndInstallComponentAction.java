/*
 * Holds the settings of the action as bean properties with getters and setters. The component id
 * starts as an empty string, and the progress, free-space and file-name switches all start as
 * true.
 */
package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Downloads a downloadable installation component and installs its files.
 */
public class DownloadAndInstallComponentAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Empty rather than null, so the getter returns null only after setComponentId(null).
     */
    private String componentId = "";
    private boolean showProgress = true;
    private boolean checkFreeSpace = true;
    private boolean showFileNames = true;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCheckFreeSpace() {
        return checkFreeSpace;
    }

    public void setCheckFreeSpace(boolean checkFreeSpace) {
        this.checkFreeSpace = checkFreeSpace;
    }

    public boolean isShowFileNames() {
        return showFileNames;
    }

    public void setShowFileNames(boolean showFileNames) {
        this.showFileNames = showFileNames;
    }
}
