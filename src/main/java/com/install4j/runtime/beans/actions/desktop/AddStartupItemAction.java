/*
 * Stores the settings for registering an executable as a startup item: the file, a display name,
 * and flags for all users and for hiding it.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Adds an installed executable to the startup folder on Windows or to the login items on Mac OS X.
 */
public class AddStartupItemAction extends AbstractInstallAction implements SystemLoaded {

    /**
     * Null until a setter call supplies it; unlike the string and boolean fields, it has no
     * non-null default.
     */
    private File executable;
    /**
     * Starts empty; the setter stores any string, including null.
     */
    private String name = "";
    private boolean allUsers = false;
    private boolean hide = false;

    public File getExecutable() {
        return executable;
    }

    public void setExecutable(File executable) {
        this.executable = executable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
