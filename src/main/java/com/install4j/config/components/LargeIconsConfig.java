/*
 * Stores one large-icons flag, true by default, inside a child element whose name the caller
 * passes in, so one class can serve several places in a document. readFrom leaves the flag
 * unchanged when that child is absent, writeTo always appends a new child, and the setter fires a
 * change event before storing.
 */
package com.install4j.config.components;

import com.shared.util.config.BasicConfig;

import org.jdom.Element;

public class LargeIconsConfig extends BasicConfig {

    private static final String LARGE_ICONS_TAG = "largeIcons";

    private String elementName;
    private boolean largeIcons = true;

    public LargeIconsConfig(String elementName) {
        this.elementName = elementName;
    }

    public boolean isLargeIcons() {
        return largeIcons;
    }

    public void setLargeIcons(boolean largeIcons) {
        fireBooleanChange(LARGE_ICONS_TAG, this.largeIcons, largeIcons);
        this.largeIcons = largeIcons;
    }

    @Override
    public void readFrom(Element parentElement) {
        Element largeIconsElement = parentElement.getChild(elementName);
        if (largeIconsElement == null) {
            return;
        }
        largeIcons = readBoolean(largeIconsElement, LARGE_ICONS_TAG, largeIcons);
    }

    @Override
    public void writeTo(Element parentElement) {
        Element largeIconsElement = new Element(elementName);
        writeBoolean(largeIconsElement, LARGE_ICONS_TAG, largeIcons);
        parentElement.addContent(largeIconsElement);
    }
}
