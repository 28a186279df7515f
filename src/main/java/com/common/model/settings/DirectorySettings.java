package com.common.model.settings;

/**
 * The directory that file choosers opened last, kept in the user settings.
 */
public class DirectorySettings {
    private String lastDirectory = "";

    /**
     * The directory, or the empty string if none has been chosen yet.
     */
    public String getLastDirectory() {
        return lastDirectory;
    }

    public void setLastDirectory(String lastDirectory) {
        this.lastDirectory = lastDirectory == null ? "" : lastDirectory;
    }
}
