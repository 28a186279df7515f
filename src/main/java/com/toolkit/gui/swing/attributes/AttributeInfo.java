package com.toolkit.gui.swing.attributes;

/**
 * A named attribute with a string value.
 */
public interface AttributeInfo {

    String getName();

    String getValue();

    void setValue(String value);
}
