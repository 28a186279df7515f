package com.framework.config.base;

import com.framework.config.io.ConfigSerializer;

import org.jdom.Element;

/**
 * A node of settings stored as attributes of one element of the settings file.
 */
public abstract class SettingsNode implements ConfigSerializer {

    protected abstract void readSettings(Element element);

    protected abstract void writeSettings(Element element);

    public void read(Element element) {
        readSettings(element);
    }

    public void write(Element element) {
        writeSettings(element);
    }

    /**
     * Stores a string as an attribute; null is stored as the empty string.
     */
    protected void putString(Element element, String key, String value) {
        element.setAttribute(key, value == null ? "" : value);
    }

    /**
     * The value of an attribute, or defaultValue if the element has no such attribute.
     */
    protected String getString(Element element, String key, String defaultValue) {
        String value = element.getAttributeValue(key);
        return value == null ? defaultValue : value;
    }
}
