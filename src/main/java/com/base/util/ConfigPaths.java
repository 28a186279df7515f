package com.base.util;

import com.base.model.ModelParent;
import com.framework.config.ConfigContext;

import java.io.File;

/**
 * Resolves the paths stored in a configuration. Relative paths are relative to the directory of
 * the configuration file.
 */
public class ConfigPaths {

    private ConfigPaths() {
    }

    /**
     * The file for a path of the configuration that owner belongs to. A relative path is
     * resolved against the base directory of the configuration.
     */
    public static File resolveFile(String path, ModelParent owner) {
        ConfigContext context = owner == null ? null : owner.getContext();
        return resolveFile(path, context == null ? null : context.getBaseDirectory());
    }

    public static File resolveFile(File file, ModelParent owner) {
        return resolveFile(file.getPath(), owner);
    }

    /**
     * The file for a path; a relative path is resolved against baseDirectory, or left relative if
     * that is null.
     */
    public static File resolveFile(String path, File baseDirectory) {
        File file = new File(path);
        if (file.isAbsolute() || baseDirectory == null) {
            return file;
        }
        return new File(baseDirectory, path);
    }

    /**
     * True if the path names an existing file or directory.
     */
    public static boolean isValidPath(String path, ModelParent owner) {
        return path != null && path.trim().length() > 0 && resolveFile(path.trim(), owner).exists();
    }
}
