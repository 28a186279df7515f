/*
 * Stores the settings for one start menu entry: its name, target file and arguments, icon, working
 * directory, program group, categories and an all-users flag. Fields are plain properties with no
 * validation in the setters.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Creates a single start menu entry on Windows and Unix.
 */
public class CreateStartMenuEntryAction extends AbstractInstallAction implements SystemLoaded {

    private String entryName = "";
    /**
     * Null until set, like icon and startIn; the string fields start empty instead.
     */
    private File file;
    private String arguments = "";
    private ExternalFile icon;
    private boolean allUsers = false;
    /**
     * Kept per entry and independent of the program group name in CreateProgramGroupAction;
     * nothing in this class links the two.
     */
    private String programGroupName = "";
    private File startIn;
    private String categories = "";

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public String getProgramGroupName() {
        return programGroupName;
    }

    public void setProgramGroupName(String programGroupName) {
        this.programGroupName = programGroupName;
    }

    public File getStartIn() {
        return startIn;
    }

    public void setStartIn(File startIn) {
        this.startIn = startIn;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
