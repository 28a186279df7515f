package com.install4j.fileset;

import java.io.File;

/**
 * Decides which files of a directory tree go into an archive and with which Unix mode.
 */
public abstract class FileModeFilter {

    /**
     * The Unix mode of the archive entry for a file or directory, e.g. 0644.
     */
    public abstract int getFileMode(File file);

    /**
     * By default every file is accepted.
     */
    public boolean accepts(File file) {
        return true;
    }
}
