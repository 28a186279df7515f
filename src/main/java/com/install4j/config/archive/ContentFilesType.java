package com.install4j.config.archive;

import com.toolkit.common.enums.CodedEnum;

/**
 * Each constant carries a code and a label; toString returns the label rather than the constant
 * name.
 */
public enum ContentFilesType implements CodedEnum<ContentFilesType> {
    INTERNAL("1", "included in media file"),
    EXTERNAL("2", "external"),
    DOWNLOADABLE("3", "downloadable");

    private String code;
    private String label;

    ContentFilesType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public ContentFilesType[] all() {
        return ContentFilesType.values();
    }

    @Override
    public String toString() {
        return label;
    }
}
