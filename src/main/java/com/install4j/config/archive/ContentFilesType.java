/*
 * Lists where an installer's content files live. getKey returns the short code used for
 * persistence, toString returns the descriptive label, and getValues exposes all constants for the
 * PersistentEnum contract.
 */
package com.install4j.config.archive;

import com.shared.util.config.PersistentEnum;

public enum ContentFilesType implements PersistentEnum<ContentFilesType> {
    INTERNAL("1", "included in media file"),
    EXTERNAL("2", "external"),
    DOWNLOADABLE("3", "downloadable");

    private String code;
    private String label;

    ContentFilesType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getKey() {
        return code;
    }

    public ContentFilesType[] getValues() {
        return ContentFilesType.values();
    }

    @Override
    public String toString() {
        return label;
    }
}
