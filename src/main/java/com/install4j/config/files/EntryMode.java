/*
 * Lists the two ways a directory entry's contents are placed: directly at the selected node, or
 * under a subdirectory. getKey returns the short xml name used for persistence and toString the
 * label for display.
 */
package com.install4j.config.files;

import com.shared.util.config.PersistentEnum;

public enum EntryMode implements PersistentEnum<EntryMode> {
    DIRECT("Add directly to the currently selected node in the distribution tree", "direct"),
    SUBDIR("Add to subdirectory:", "subdir");

    private String label;
    private String xmlName;

    private EntryMode(String label, String xmlName) {
        this.label = label;
        this.xmlName = xmlName;
    }
    public String getKey() {
        return xmlName;
    }

    public EntryMode[] getValues() {
        return values();
    }

    @Override
    public String toString() {
        return label;
    }

}
