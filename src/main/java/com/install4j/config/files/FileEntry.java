package com.install4j.config.files;

import com.framework.config.ConfigContext;

public class FileEntry extends Entry {

    public static final String FILE_ENTRY_TAG = "fileEntry";

    public FileEntry(ConfigContext configContext) {
        super(configContext, FILE_ENTRY_TAG);
    }

    /**
     * Sets fileMode and switches overrideFileMode on, so the given mode is the effective one.
     */
    public FileEntry(ConfigContext configContext, String fileMode) {
        super(configContext, FILE_ENTRY_TAG);
        setFileMode(fileMode);
        setOverrideFileMode(true);
    }

}
