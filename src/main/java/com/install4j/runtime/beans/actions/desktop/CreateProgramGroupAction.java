/*
 * Holds the settings for a program group and its Unix counterparts. These cover the group name and
 * scope, an optional uninstaller entry, symlinks into a link directory, menu entries with
 * categories, and a list of extra entry configurations. Every member is a plain property; the
 * setters do no validation and nothing here ties the flags to the fields they sit beside.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the program group on Windows and the menu entries and launcher symlinks on Unix desktops.
 */
public class CreateProgramGroupAction extends AbstractInstallAction implements SystemLoaded {

    private String programGroupName = "";
    private boolean allUsers = false;
    private boolean addUninstaller = true;
    private String uninstallerMenuName = "";
    private boolean unixSymlinks = true;
    /**
     * Defaults to /usr/local/bin, kept as a path string rather than a File.
     */
    private String linkDirectory = "/usr/local/bin";
    private boolean failForSymlinksNotCreated = false;
    private boolean unixMenuEntries = true;
    private String categories = "";
    private boolean addDefaultLauncherLinks = true;
    /**
     * Starts as an empty, mutable ArrayList, so callers can add entries to the returned list
     * without first calling the setter.
     */
    private List<ProgramGroupEntryConfig> programGroupEntryConfigs = new ArrayList<ProgramGroupEntryConfig>();

    public String getProgramGroupName() {
        return programGroupName;
    }

    public void setProgramGroupName(String programGroupName) {
        this.programGroupName = programGroupName;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isAddUninstaller() {
        return addUninstaller;
    }

    public void setAddUninstaller(boolean addUninstaller) {
        this.addUninstaller = addUninstaller;
    }

    public String getUninstallerMenuName() {
        return uninstallerMenuName;
    }

    public void setUninstallerMenuName(String uninstallerMenuName) {
        this.uninstallerMenuName = uninstallerMenuName;
    }

    public boolean isUnixSymlinks() {
        return unixSymlinks;
    }

    public void setUnixSymlinks(boolean unixSymlinks) {
        this.unixSymlinks = unixSymlinks;
    }

    public String getLinkDirectory() {
        return linkDirectory;
    }

    public void setLinkDirectory(String linkDirectory) {
        this.linkDirectory = linkDirectory;
    }

    public boolean isFailForSymlinksNotCreated() {
        return failForSymlinksNotCreated;
    }

    public void setFailForSymlinksNotCreated(boolean failForSymlinksNotCreated) {
        this.failForSymlinksNotCreated = failForSymlinksNotCreated;
    }

    public boolean isUnixMenuEntries() {
        return unixMenuEntries;
    }

    public void setUnixMenuEntries(boolean unixMenuEntries) {
        this.unixMenuEntries = unixMenuEntries;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public boolean isAddDefaultLauncherLinks() {
        return addDefaultLauncherLinks;
    }

    public void setAddDefaultLauncherLinks(boolean addDefaultLauncherLinks) {
        this.addDefaultLauncherLinks = addDefaultLauncherLinks;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * action.
     */
    public List<ProgramGroupEntryConfig> getProgramGroupEntryConfigs() {
        return programGroupEntryConfigs;
    }

    /**
     * Keeps the passed list by reference; passing null replaces the default empty list, and the
     * getter then returns null.
     */
    public void setProgramGroupEntryConfigs(List<ProgramGroupEntryConfig> programGroupEntryConfigs) {
        this.programGroupEntryConfigs = programGroupEntryConfigs;
    }
}
