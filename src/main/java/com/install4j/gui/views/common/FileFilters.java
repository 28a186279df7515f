package com.install4j.gui.views.common;

/**
 * Suffix lists for file choosers.
 */
public class FileFilters {
    /**
     * The wildcard suffix: every file is accepted and no suffix is appended to new file names.
     */
    public static final String[] DEFAULT_SUFFIXES = new String[]{"*"};

    private FileFilters() {
    }
}
