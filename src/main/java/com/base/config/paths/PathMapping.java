package com.base.config.paths;

/**
 * A path a configuration keeps, which is rewritten when the configuration file moves.
 */
public interface PathMapping {
    String getPath();

    void setPath(String path);
}
