package com.install4j.runtime.beans.screens.components;

import com.install4j.api.beans.ExternalFile;

/**
 * A program group entry with an optional icon file.
 */
public class ProgramGroupWithIconConfig extends ProgramGroupEntryConfig {

    private ExternalFile iconFile;

    public ExternalFile getIconFile() {
        return iconFile;
    }

    public void setIconFile(ExternalFile iconFile) {
        this.iconFile = iconFile;
    }
}
