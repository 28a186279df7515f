package com.common.util.classpath;

/**
 * An archive or directory on a class path that classes are read from.
 */
public class ClassPathEntry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String toString() {
        return path;
    }
}
