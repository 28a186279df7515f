package com.base.config.entries.search;

import com.base.config.entries.ConfigEntry;
import com.framework.config.ConfigContext;

/**
 * The JRE search step that looks for java on the PATH and in the usual installation directories.
 */
public class PathLookupEntry extends ConfigEntry {
    static final String ELEMENT = "path";

    public PathLookupEntry(ConfigContext context) {
        super(context, ELEMENT);
    }

    public boolean equals(Object other) {
        return other instanceof PathLookupEntry;
    }

    public int hashCode() {
        return ELEMENT.hashCode();
    }

    public String toString() {
        return "Search PATH and default locations";
    }
}
