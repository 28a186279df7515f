package com.install4j.api.context;

import java.io.Serializable;

/**
 * How a single file is installed: overwrite and uninstall policy, whether it is a shared file and
 * its Unix mode (e.g. "644").
 */
public class FileOptions implements Serializable {

    private final OverwriteMode overwriteMode;
    private final boolean shared;
    private final String mode;
    private final UninstallMode uninstallMode;

    public FileOptions(OverwriteMode overwriteMode, boolean shared, String mode, UninstallMode uninstallMode) {
        this.overwriteMode = overwriteMode;
        this.shared = shared;
        this.mode = mode;
        this.uninstallMode = uninstallMode;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public boolean isShared() {
        return shared;
    }

    public String getMode() {
        return mode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }
}
