/*
 * Gallery item for one code snippet, holding its tag, name, description and code, all set once in
 * the constructor. toString returns only the name. getTag tells which filter tag the snippet was
 * loaded under.
 */
package com.install4j.gui.views.installer.codegallery;

import com.common.ui.swing.gallery.GalleryItem;

public class CodeSnippet extends GalleryItem<String> {
    private String name;
    private String description;
    private String code;
    private String tag;

    public CodeSnippet(String tag, String name, String description, String code) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.tag = tag;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return name;
    }
}
