/*
 * Returns a fixed title, a fixed subtitle and a new instruction label as content. It also carries
 * four bean properties: three flags and a validation script. Within this class these properties
 * are only stored and returned, and createComponent reads none of them.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lets the user choose the installation directory.
 */
public class InstallationDirectoryScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * By default spaces on Unix are off, while new folder creation and manual entry are on.
     */
    private boolean allowSpacesOnUnix = false;
    private boolean allowNewFolderCreation = true;
    private boolean manualEntryAllowed = true;
    /**
     * null until set; the getter then returns null as well.
     */
    private ScriptProperty validationScript;

    public String getTitle() {
        return "Select Destination Directory";
    }

    public String getSubTitle() {
        return "Where should the application be installed?";
    }

    public JComponent createComponent() {
        return new JLabel("Select the folder where the application should be installed, then click Next.");
    }

    public boolean isAllowSpacesOnUnix() {
        return allowSpacesOnUnix;
    }

    public void setAllowSpacesOnUnix(boolean allowSpacesOnUnix) {
        this.allowSpacesOnUnix = allowSpacesOnUnix;
    }

    public boolean isAllowNewFolderCreation() {
        return allowNewFolderCreation;
    }

    public void setAllowNewFolderCreation(boolean allowNewFolderCreation) {
        this.allowNewFolderCreation = allowNewFolderCreation;
    }

    public boolean isManualEntryAllowed() {
        return manualEntryAllowed;
    }

    public void setManualEntryAllowed(boolean manualEntryAllowed) {
        this.manualEntryAllowed = manualEntryAllowed;
    }

    public ScriptProperty getValidationScript() {
        return validationScript;
    }

    public void setValidationScript(ScriptProperty validationScript) {
        this.validationScript = validationScript;
    }
}
