package com.base.config;

import com.base.model.ModelParent;

import org.jdom.Element;

/**
 * A section of a configuration that is read from and written to the root element of the file.
 */
public abstract class ConfigSection extends AbstractConfig {

    protected ConfigSection(ModelParent parent) {
        super(parent);
    }

    /**
     * Reads the section from the root element.
     */
    public void readConfig(Element root) {
        readXml(root);
    }

    /**
     * Writes the section into the root element.
     */
    public void writeConfig(Element root) {
        writeXml(root);
    }

    /**
     * Reads the values of the section; called by readConfig unless readConfig is overridden.
     */
    protected void readXml(Element root) {
    }

    /**
     * Writes the values of the section; called by writeConfig unless writeConfig is overridden.
     */
    protected void writeXml(Element root) {
    }

    @Override
    public void readFrom(Element root) {
        readConfig(root);
    }

    @Override
    public void writeTo(Element root) {
        writeConfig(root);
    }
}
