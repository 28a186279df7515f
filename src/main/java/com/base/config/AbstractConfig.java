package com.base.config;

import com.base.model.ModelParent;
import com.framework.config.ConfigContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * Base of all objects of a configuration. It belongs to a config context, reads and writes its
 * values as attributes of XML elements and tells listeners about changed properties. A change is
 * also reported to the listeners of the context, so the configuration as a whole knows it has
 * been modified.
 */
public abstract class AbstractConfig implements ModelParent, Serializable {
    private transient ConfigContext context;
    private transient PropertyChangeSupport changeSupport;

    protected AbstractConfig() {
    }

    protected AbstractConfig(ModelParent parent) {
        if (parent != null) {
            context = parent.getContext();
        }
    }

    public ConfigContext getContext() {
        return context;
    }

    /**
     * Moves this object to another context, for example after it has been copied into another
     * configuration.
     *
     * @param copy true if the object is a copy of an object of another context
     */
    public void attachContext(ConfigContext context, boolean copy) {
        this.context = context;
    }

    /**
     * Reads the values of this object from the given element.
     */
    public void readFrom(Element element) {
    }

    /**
     * Writes the values of this object into the given parent element.
     */
    public void writeTo(Element parent) {
    }

    /**
     * Reads this object as part of reading a whole configuration; the same as readFrom unless a
     * subclass reads its part of the configuration differently.
     */
    public void readConfig(Element element) {
        readFrom(element);
    }

    /**
     * Writes this object as part of writing a whole configuration; the same as writeTo unless a
     * subclass writes its part of the configuration differently.
     */
    public void writeConfig(Element parent) {
        writeTo(parent);
    }

    // change events

    /**
     * Registers a listener for the properties of this object. Subclasses that own other config
     * objects also register it with those.
     */
    public void addChangeListener(PropertyChangeListener listener) {
        registerListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        unregisterListener(listener);
    }

    /**
     * Registers a listener for the properties of this object only.
     */
    public void registerListener(PropertyChangeListener listener) {
        getChangeSupport().addPropertyChangeListener(listener);
    }

    public void unregisterListener(PropertyChangeListener listener) {
        getChangeSupport().removePropertyChangeListener(listener);
    }

    /**
     * Tells the listeners that a property is about to change from oldValue to newValue. Nothing is
     * fired if both values are equal.
     */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        if (oldValue != null && oldValue.equals(newValue) || oldValue == null && newValue == null) {
            return;
        }
        if (changeSupport != null) {
            changeSupport.firePropertyChange(property, oldValue, newValue);
        }
        ConfigContext context = getContext();
        if (context != null) {
            context.configChanged(this, property, oldValue, newValue);
        }
    }

    protected void fireStringChange(String property, String oldValue, String newValue) {
        firePropertyChange(property, oldValue, newValue);
    }

    protected void fireBooleanChange(String property, boolean oldValue, boolean newValue) {
        firePropertyChange(property, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
    }

    protected void fireIntChange(String property, int oldValue, int newValue) {
        firePropertyChange(property, Integer.valueOf(oldValue), Integer.valueOf(newValue));
    }

    /**
     * Tells the listeners that a list has been replaced by another one; nothing is fired if both
     * lists have the same elements.
     */
    protected void fireListChange(String property, List<?> oldValue, List<?> newValue) {
        firePropertyChange(property, oldValue, newValue);
    }

    private PropertyChangeSupport getChangeSupport() {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        return changeSupport;
    }

    /**
     * Drops the listeners of this object, for copies that must not share them.
     */
    protected void clearChangeListeners() {
        changeSupport = null;
    }

    /**
     * Detaches this object from its listeners, for example a working copy that is edited on its
     * own. Subclasses also reset the config objects they own.
     */
    public void reset() {
        clearChangeListeners();
    }

    /**
     * The value, with the variables of the configuration replaced if resolve is true.
     */
    protected String resolveValue(String value, boolean resolve) {
        ConfigContext context = getContext();
        if (!resolve || value == null || context == null) {
            return value;
        }
        return context.getVariableProvider().resolve(value);
    }

    // XML helpers: values are stored as attributes

    /**
     * Stores a string as an attribute. A null value is not stored.
     */
    protected void writeString(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * The value of an attribute, or defaultValue if the element has no such attribute.
     */
    protected String readString(Element element, String name, String defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : value;
    }

    protected void writeBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    protected boolean readBoolean(Element element, String name, boolean defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
    }

    protected void writeInt(Element element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }

    /**
     * The value of an int attribute; defaultValue if it is missing or not a number.
     */
    protected int readInt(Element element, String name, int defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Stores the name of an enum constant. A null value is not stored.
     */
    protected void writeEnum(Element element, String name, Enum<?> value) {
        if (value != null) {
            element.setAttribute(name, value.name());
        }
    }

    /**
     * The constant of the enum of defaultValue whose name is stored; defaultValue if the
     * attribute is missing or names no constant.
     */
    protected <E extends Enum<E>> E readEnum(Element element, String name, E defaultValue) {
        String value = element.getAttributeValue(name);
        if (value == null || defaultValue == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), value.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * Stores a string only if it is not empty.
     */
    protected void writeOptionalString(Element element, String name, String value) {
        if (value != null && value.length() > 0) {
            element.setAttribute(name, value);
        }
    }

    /**
     * Stores a file path with '/' as separator, so the file can be read on every platform.
     */
    protected void writeFilePath(Element element, String name, String path) {
        if (path != null) {
            element.setAttribute(name, path.replace(File.separatorChar, '/'));
        }
    }

    /**
     * Reads a path stored by writeFilePath, with the separators of this platform.
     */
    protected String readFilePath(Element element, String name, String defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : value.replace('/', File.separatorChar);
    }

    /**
     * Stores a string as the text of a child element. A null value is not stored.
     */
    protected void writeStringElement(Element element, String name, String value) {
        if (value != null) {
            Element child = new Element(name);
            child.setText(value);
            element.addContent(child);
        }
    }

    /**
     * The text of a child element, or defaultValue if there is no such child.
     */
    protected String readStringElement(Element element, String name, String defaultValue) {
        Element child = element.getChild(name);
        return child == null ? defaultValue : child.getText();
    }
}
