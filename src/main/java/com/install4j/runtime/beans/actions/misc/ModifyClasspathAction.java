/*
 * Holds a launcher id, a string array of classpath entries and a ModifyStringType selector that
 * defaults to APPEND.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Changes the classpath of a launcher in its .vmoptions file or its Info.plist file.
 */
public class ModifyClasspathAction extends AbstractInstallAction implements SystemLoaded {

    private String launcherId = "";
    /**
     * Empty array by default; the getter returns this same array, so caller edits change the
     * action.
     */
    private String[] entries = new String[0];
    private ModifyStringType type = ModifyStringType.APPEND;

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public String[] getEntries() {
        return entries;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public ModifyStringType getType() {
        return type;
    }

    public void setType(ModifyStringType type) {
        this.type = type;
    }
}
