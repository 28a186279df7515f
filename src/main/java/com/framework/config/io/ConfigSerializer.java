package com.framework.config.io;

import org.jdom.Element;

/**
 * A node of settings that is stored in an element of the settings file.
 */
public interface ConfigSerializer {

    /**
     * Reads the settings from the element.
     */
    void read(Element element);

    /**
     * Writes the settings into the element.
     */
    void write(Element element);
}
