/*
 * Adds two installer-only flags, both false by default, to the shared application settings. Unlike
 * the uninstaller and custom applications, it extends Application directly and has no executable
 * path.
 */
package com.install4j.runtime.beans.applications;

/**
 * The installer that runs when the user starts a media file.
 */
public class InstallerApplication extends Application {

    private boolean suppressProgressDialog = false;
    private boolean createStderrLog = false;

    public boolean isSuppressProgressDialog() {
        return suppressProgressDialog;
    }

    public void setSuppressProgressDialog(boolean suppressProgressDialog) {
        this.suppressProgressDialog = suppressProgressDialog;
    }

    public boolean isCreateStderrLog() {
        return createStderrLog;
    }

    public void setCreateStderrLog(boolean createStderrLog) {
        this.createStderrLog = createStderrLog;
    }
}
