package com.shared.config;

import com.base.config.AbstractConfig;
import com.base.model.ModelParent;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

/**
 * The settings of a configuration that are kept in one element below the root element.
 */
public abstract class ConfigBean extends AbstractConfig {
    private static final String ELEMENT_NAME = "application";

    protected ConfigBean(ModelParent parent) {
        super(parent);
    }

    /**
     * Reads the settings from their element below the root element. The settings keep their
     * values if there is no such element.
     */
    public void readConfig(Element root) {
        Element element = root.getChild(ELEMENT_NAME);
        if (element != null) {
            readSettings(element);
            afterLoad(element);
        }
    }

    /**
     * Adds the element with the settings to the root element.
     */
    public void writeConfig(Element root) {
        Element element = new Element(ELEMENT_NAME);
        writeSettings(element);
        root.addContent(element);
    }

    @Override
    public void readFrom(Element root) {
        readConfig(root);
    }

    @Override
    public void writeTo(Element root) {
        writeConfig(root);
    }

    protected abstract void readSettings(Element element);

    protected abstract void writeSettings(Element element);

    /**
     * Called after the settings have been read from their element.
     */
    public void afterLoad(Element element) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        addChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        removeChangeListener(listener);
    }
}
