/*
 * Carries the settings for a file-type association: the extension, its description, and the
 * launcher it opens with. It also holds separate Windows and macOS parts, each switched by its own
 * flag. The Windows part adds an icon and extra parameters; the macOS part adds an icon, a role
 * and a Finder restart flag. All are plain properties read and written through getters and
 * setters.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Associates a file extension with a launcher on Windows and Mac OS X.
 */
public class CreateFileAssociationAction extends AbstractInstallAction implements SystemLoaded {

    private String extension = "";
    private String description = "";
    /**
     * Refers to a launcher by its id string; empty until set, and nothing here checks that the id
     * exists.
     */
    private String launcherId = "";
    private boolean selected = true;
    /**
     * The two platform flags both default to true, so both the Windows and the macOS settings are
     * active unless switched off.
     */
    private boolean windows = true;
    /**
     * Both icon properties, this one and macIconFile, start as null.
     */
    private ExternalFile windowsIconFile;
    private String winAdditionalParameters = "";
    private boolean mac = true;
    private ExternalFile macIconFile;
    /**
     * Defaults to the EDITOR constant of MacAssociationRole; the setter also accepts null.
     */
    private MacAssociationRole macRole = MacAssociationRole.EDITOR;
    private boolean restartFinder = false;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWindows() {
        return windows;
    }

    public void setWindows(boolean windows) {
        this.windows = windows;
    }

    public ExternalFile getWindowsIconFile() {
        return windowsIconFile;
    }

    public void setWindowsIconFile(ExternalFile windowsIconFile) {
        this.windowsIconFile = windowsIconFile;
    }

    public String getWinAdditionalParameters() {
        return winAdditionalParameters;
    }

    public void setWinAdditionalParameters(String winAdditionalParameters) {
        this.winAdditionalParameters = winAdditionalParameters;
    }

    public boolean isMac() {
        return mac;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    public ExternalFile getMacIconFile() {
        return macIconFile;
    }

    public void setMacIconFile(ExternalFile macIconFile) {
        this.macIconFile = macIconFile;
    }

    public MacAssociationRole getMacRole() {
        return macRole;
    }

    public void setMacRole(MacAssociationRole macRole) {
        this.macRole = macRole;
    }

    public boolean isRestartFinder() {
        return restartFinder;
    }

    public void setRestartFinder(boolean restartFinder) {
        this.restartFinder = restartFinder;
    }
}
