package com.common.util.core;

import org.jdom.Element;

/**
 * Adds child elements holding a single text value.
 */
public class XmlElements {

    private XmlElements() {
    }

    /**
     * A null value gives an empty element. Returns the new element.
     */
    public static Element addTextElement(Element parent, String name, String value) {
        Element element = new Element(name);
        if (value != null) {
            element.setText(value);
        }
        parent.addContent(element);
        return element;
    }

    public static Element addLongElement(Element parent, String name, long value) {
        return addTextElement(parent, name, String.valueOf(value));
    }

    public static Element addBooleanElement(Element parent, String name, boolean value) {
        return addTextElement(parent, name, String.valueOf(value));
    }
}
