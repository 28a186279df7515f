package com.common.config;

import com.base.config.AbstractConfig;
import com.base.model.ModelParent;

import org.jdom.Element;

/**
 * A part of a configuration that writes its values into the element of its owner.
 */
public abstract class ConfigElement extends AbstractConfig {

    protected ConfigElement(ModelParent parent) {
        super(parent);
    }

    /**
     * Reads the values from the element of the owner.
     */
    public void readXml(Element parent) {
    }

    /**
     * Writes the values into the element of the owner.
     */
    public void writeXml(Element parent) {
    }

    @Override
    public void readFrom(Element parent) {
        readXml(parent);
    }

    @Override
    public void writeTo(Element parent) {
        writeXml(parent);
    }
}
