package com.shared.util.base;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

/**
 * Where a class was loaded from: a jar file, a class directory, or neither (the runtime).
 */
public class ClassLocation {
    private File location;

    private ClassLocation(File location) {
        this.location = location;
    }

    public static ClassLocation locate(Class<?> clazz) {
        CodeSource codeSource = clazz.getProtectionDomain().getCodeSource();
        File location = null;
        if (codeSource != null && codeSource.getLocation() != null) {
            URL url = codeSource.getLocation();
            if ("file".equals(url.getProtocol())) {
                try {
                    location = new File(url.toURI());
                } catch (URISyntaxException e) {
                    location = new File(url.getPath());
                }
            }
        }
        return new ClassLocation(location);
    }

    /**
     * Whether the class comes from a jar file of its own, as extensions do.
     */
    public boolean isExtension() {
        return location != null && location.isFile();
    }

    /**
     * The jar file of an extension, otherwise null.
     */
    public File getJarFile() {
        return isExtension() ? location : null;
    }

    /**
     * The directory holding the jar file, or the class directory itself.
     */
    public File getRootDir() {
        if (location == null) {
            return null;
        }
        return isExtension() ? location.getAbsoluteFile().getParentFile() : location;
    }
}
