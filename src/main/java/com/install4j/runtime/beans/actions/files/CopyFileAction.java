/*
 * Adds a destination, overwrite and uninstall behaviour, permission strings and several flags to
 * the file list and filters inherited from AbstractRecursiveFileAction. All added members are
 * plain properties with getters and setters.
 */
package com.install4j.runtime.beans.actions.files;

import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;

import java.io.File;

/**
 * Copies files and directories to a destination.
 */
public class CopyFileAction extends AbstractRecursiveFileAction {

    /**
     * Null until set; the destination has no default.
     */
    private File destinationFile;
    /**
     * Both mode defaults are constants from the API's OverwriteMode and UninstallMode; either
     * setter also accepts null.
     */
    private OverwriteMode overwriteMode = OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE;
    private UninstallMode uninstallMode = UninstallMode.IF_CREATED;
    /**
     * Kept as strings, 644 for files and 755 for directories by default; the setters store any
     * text without checking its format.
     */
    private String mode = "644";
    private String directoryMode = "755";
    private boolean shared = false;
    private boolean delay = false;
    private boolean triggerReboot = false;

    public File getDestinationFile() {
        return destinationFile;
    }

    public void setDestinationFile(File destinationFile) {
        this.destinationFile = destinationFile;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public void setOverwriteMode(OverwriteMode overwriteMode) {
        this.overwriteMode = overwriteMode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }

    public void setUninstallMode(UninstallMode uninstallMode) {
        this.uninstallMode = uninstallMode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDirectoryMode() {
        return directoryMode;
    }

    public void setDirectoryMode(String directoryMode) {
        this.directoryMode = directoryMode;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isTriggerReboot() {
        return triggerReboot;
    }

    public void setTriggerReboot(boolean triggerReboot) {
        this.triggerReboot = triggerReboot;
    }
}
