package com.install4j.runtime.beans.screens.components;

import java.io.Serializable;

/**
 * An entry of a program group. The name is a path whose segments are separated by slashes, so
 * "Docs/Readme" is the entry "Readme" in the sub-folder "Docs". A name ending with a slash stands
 * for an empty folder.
 */
public class ProgramGroupEntryConfig implements Serializable {

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The last segment of the name.
     */
    public String getSimpleName() {
        String path = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String toString() {
        return name;
    }
}
