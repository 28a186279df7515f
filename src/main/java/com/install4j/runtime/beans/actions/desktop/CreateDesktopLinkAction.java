/*
 * Bundles the settings for a desktop link as bean properties: the target file, link name,
 * arguments, description, working directory, icon and two scope flags. Each property is a plain
 * field with a getter and setter, with no cross-checks between them.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Creates a link on the desktop to an installed file or executable.
 */
public class CreateDesktopLinkAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * The File-typed properties here, file and startIn, start as null, while every string property
     * starts empty.
     */
    private File file;
    private String name = "";
    private boolean macSingleBundleTarget = false;
    private boolean allUsers = false;
    /**
     * Left null unless a setter call supplies an ExternalFile; there is no default icon.
     */
    private ExternalFile winIconFile;
    private String arguments = "";
    private String description = "";
    /**
     * Null by default, so no working directory is set unless one is stored.
     */
    private File startIn;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMacSingleBundleTarget() {
        return macSingleBundleTarget;
    }

    public void setMacSingleBundleTarget(boolean macSingleBundleTarget) {
        this.macSingleBundleTarget = macSingleBundleTarget;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public ExternalFile getWinIconFile() {
        return winIconFile;
    }

    public void setWinIconFile(ExternalFile winIconFile) {
        this.winIconFile = winIconFile;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public File getStartIn() {
        return startIn;
    }

    public void setStartIn(File startIn) {
        this.startIn = startIn;
    }
}
