package com.base.config.path;

import com.base.config.paths.PathMapping;

/**
 * Keeps one stored path of a configuration.
 */
public abstract class AbstractPathConfig implements PathMapping {
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
