/*
 * Lists the kinds of file an exclusion pattern can target, each with a display label, an xml key
 * returned by getKey, and a launcher flag.
 */
package com.install4j.config.files;

import com.shared.util.config.PersistentEnum;

public enum FileType implements PersistentEnum<FileType> {
    REGULAR("Regular file", "regular", false),
    LAUNCHER("Launcher", "launcher", true),
    INSTALLER_APPLICATION("Installer application", "installerApplication", true);

    private String label;
    private String xmlName;
    private boolean launcher;

    private FileType(String label, String xmlName, boolean launcher) {
        this.label = label;
        this.xmlName = xmlName;
        this.launcher = launcher;
    }
    public String getKey() {
        return xmlName;
    }

    public FileType[] getValues() {
        return values();
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * True for LAUNCHER and INSTALLER_APPLICATION, false for REGULAR.
     */
    public boolean isLauncher() {
        return launcher;
    }

}
