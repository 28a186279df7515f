package com.uikit.swing.classes;

/**
 * A class file, class directory or archive in which classes are searched.
 */
public abstract class Entry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
