/*
 * Returns a fixed title, a fixed subtitle and an instruction label as content. It also carries the
 * program group settings as bean properties: a group name, six flags and a link directory.
 * createComponent uses none of them, and within this class they are only stored and returned.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lets the user choose the program group and the directory for launcher links.
 */
public class StandardProgramGroupScreen extends AbstractInstallerScreen implements SystemLoaded {

    /**
     * The group name defaults to the empty string.
     */
    private String programGroupName = "";
    /**
     * allUsers is off by default, while both flags that allow the user to make changes are on.
     */
    private boolean allUsers = false;
    private boolean allowUserChangeAllUsers = true;
    private boolean allowUserChangeEnabled = true;
    /**
     * The program group is enabled by default, and no warning is shown unless showWarningIfExists
     * is set.
     */
    private boolean programGroupEnabled = true;
    private boolean showWarningIfExists = false;
    /**
     * Symlinks are on by default, and the link directory defaults to /usr/local/bin.
     */
    private boolean unixSymlinks = true;
    private String linkDirectory = "/usr/local/bin";

    public String getTitle() {
        return "Select Start Menu Folder";
    }

    public String getSubTitle() {
        return "Where should the program's shortcuts be created?";
    }

    public JComponent createComponent() {
        return new JLabel("Select the start menu folder in which the program's shortcuts should be created, then click Next.");
    }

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

    public boolean isAllowUserChangeAllUsers() {
        return allowUserChangeAllUsers;
    }

    public void setAllowUserChangeAllUsers(boolean allowUserChangeAllUsers) {
        this.allowUserChangeAllUsers = allowUserChangeAllUsers;
    }

    public boolean isAllowUserChangeEnabled() {
        return allowUserChangeEnabled;
    }

    public void setAllowUserChangeEnabled(boolean allowUserChangeEnabled) {
        this.allowUserChangeEnabled = allowUserChangeEnabled;
    }

    public boolean isProgramGroupEnabled() {
        return programGroupEnabled;
    }

    public void setProgramGroupEnabled(boolean programGroupEnabled) {
        this.programGroupEnabled = programGroupEnabled;
    }

    public boolean isShowWarningIfExists() {
        return showWarningIfExists;
    }

    public void setShowWarningIfExists(boolean showWarningIfExists) {
        this.showWarningIfExists = showWarningIfExists;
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
}
