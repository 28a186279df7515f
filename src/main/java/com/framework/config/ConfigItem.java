package com.framework.config;

import com.base.config.AbstractConfig;
import com.base.model.ModelParent;

import org.jdom.Element;

/**
 * A config object that reads and writes itself with read and write.
 */
public abstract class ConfigItem extends AbstractConfig {

    protected ConfigItem() {
    }

    protected ConfigItem(ModelParent parent) {
        super(parent);
    }

    /**
     * The context of the configuration this item belongs to.
     */
    public ConfigContext getRoot() {
        return getContext();
    }

    /**
     * Reads the item from the given element.
     */
    public void read(Element element) {
        readElement(element);
    }

    /**
     * Writes the item into the given parent element.
     */
    public void write(Element parent) {
        writeElement(parent);
    }

    /**
     * Reads the values of the item; called by read unless read is overridden.
     */
    public void readElement(Element element) {
    }

    /**
     * Writes the values of the item; called by write unless write is overridden.
     */
    public void writeElement(Element parent) {
    }

    @Override
    public void readFrom(Element element) {
        read(element);
    }

    @Override
    public void writeTo(Element parent) {
        write(parent);
    }
}
