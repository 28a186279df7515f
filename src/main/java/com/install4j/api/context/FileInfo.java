package com.install4j.api.context;

import java.io.File;

/**
 * Information about a file in the installer's distribution tree.
 */
public interface FileInfo {

    /**
     * The path relative to the installation directory.
     */
    String getRelativePath();

    /**
     * Where the file is installed.
     */
    File getDestinationFile();

    long getSize();
}
