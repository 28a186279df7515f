package com.support.util.common;

import com.shared.util.config.PersistentEnum;

import org.jdom.Element;

/**
 * Writes typed attributes on JDOM elements.
 */
public class XmlHelper {

    private XmlHelper() {
    }

    /**
     * A null value sets no attribute.
     */
    public static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    public static void setBooleanAttribute(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setIntAttribute(Element element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }

    /**
     * Persistent enums are written by their key, other enums by their constant name.
     */
    public static void setEnumAttribute(Element element, String name, Enum<?> value) {
        if (value instanceof PersistentEnum) {
            setAttribute(element, name, ((PersistentEnum) value).getKey());
        } else if (value != null) {
            setAttribute(element, name, value.name());
        }
    }
}
