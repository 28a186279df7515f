package com.install4j.config.files;

import com.framework.config.ConfigContext;

public class FileEntry extends Entry {

    public static final String FILE_ENTRY_TAG = "fileEntry";

    public FileEntry(ConfigContext configContext) {
        super(configContext, FILE_ENTRY_TAG);
    }

    /**
     * Sets fileMode but leaves overrideFileMode false, so the effective mode stays the
     * distribution default until the override is switched on.
     */
    public FileEntry(ConfigContext configContext, String fileMode) {
        super(configContext, FILE_ENTRY_TAG);
        setFileMode(fileMode);
    }

}
