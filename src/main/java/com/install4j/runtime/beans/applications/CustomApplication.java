/*
 * Extends the path-based application settings with those of an application started from the
 * installation: the window title, an optional cancel message, the working directory and the
 * Windows execution level. All members are plain fields with getters and setters.
 */
package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * An installer application that is installed with the application and can be started by the user or
 * from code through the API.
 */
public class CustomApplication extends ApplicationWithPath {

    private String windowTitle = "";
    /**
     * Off by default, with an empty cancelMessage.
     */
    private boolean showCancelMessage = false;
    private String cancelMessage = "";
    private boolean changeWorkingDir = true;
    /**
     * Defaults to the relative path "." rather than null; changeWorkingDir defaults to true.
     */
    private File workingDir = new File(".");
    /**
     * Defaults to AS_INVOKER, which has int value 0, the lowest of the three VistaExecutionLevel
     * constants.
     */
    private VistaExecutionLevel vistaExecutionLevel = VistaExecutionLevel.AS_INVOKER;

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    public boolean isShowCancelMessage() {
        return showCancelMessage;
    }

    public void setShowCancelMessage(boolean showCancelMessage) {
        this.showCancelMessage = showCancelMessage;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public boolean isChangeWorkingDir() {
        return changeWorkingDir;
    }

    public void setChangeWorkingDir(boolean changeWorkingDir) {
        this.changeWorkingDir = changeWorkingDir;
    }

    public File getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

    public VistaExecutionLevel getVistaExecutionLevel() {
        return vistaExecutionLevel;
    }

    public void setVistaExecutionLevel(VistaExecutionLevel vistaExecutionLevel) {
        this.vistaExecutionLevel = vistaExecutionLevel;
    }
}
