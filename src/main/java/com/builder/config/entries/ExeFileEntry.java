package com.builder.config.entries;

import com.base.config.entries.ConfigEntry;
import com.framework.config.ConfigContext;

/**
 * A file packed into an installer executable; its path is the path of the entry.
 */
public class ExeFileEntry extends ConfigEntry {

    public ExeFileEntry(ConfigContext context, String elementName) {
        super(context, elementName);
    }
}
