package com.base.model;

import com.base.config.AbstractConfig;

import org.jdom.Element;

/**
 * A config object that is stored as an element of its own. The element name is fixed when the
 * object is created; the values are written as attributes and children of that element.
 */
public abstract class ConfigObject extends AbstractConfig implements Cloneable {
    private static final String NAME_ATTRIBUTE = "name";

    private final String elementName;
    private String name = "";

    /**
     * @param parent      the context or object this object belongs to, may be null
     * @param elementName the name of the element of this object
     */
    protected ConfigObject(ModelParent parent, String elementName) {
        super(parent);
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    /**
     * The name of the object.
     *
     * @param resolveVariables true to replace the variables in the name
     */
    public String getName(boolean resolveVariables) {
        return resolveValue(name, resolveVariables);
    }

    public void setName(String name) {
        fireStringChange(NAME_ATTRIBUTE, this.name, name);
        this.name = name;
    }

    /**
     * Sets the name a new object starts with, without telling listeners.
     */
    protected void setDefaultName(String name) {
        this.name = name;
    }

    /**
     * The name shown for the object.
     *
     * @param resolveVariables true to replace the variables in the name
     */
    public String getDisplayName(boolean resolveVariables) {
        return getName(resolveVariables);
    }

    /**
     * The display name, so that lists and combo boxes show the object by its name.
     */
    @Override
    public String toString() {
        return getDisplayName(false);
    }

    /**
     * Reads this object from its own element.
     */
    @Override
    public void readFrom(Element element) {
        readAttributes(element);
        readXml(element);
    }

    /**
     * Adds the element of this object to the parent element.
     */
    @Override
    public void writeTo(Element parent) {
        Element element = new Element(elementName);
        writeAttributes(element);
        writeXml(element);
        parent.addContent(element);
    }

    /**
     * Reads the identifying attributes of the object from its element.
     */
    protected void readAttributes(Element element) {
        if (isNamed()) {
            name = readString(element, NAME_ATTRIBUTE, name);
        }
    }

    /**
     * Writes the identifying attributes of the object into its element.
     */
    protected void writeAttributes(Element element) {
        if (isNamed()) {
            writeOptionalString(element, NAME_ATTRIBUTE, name);
        }
    }

    /**
     * True if the object has a name of its own that is stored with it.
     */
    protected boolean isNamed() {
        return true;
    }

    /**
     * Reads the values of the object from its element.
     */
    protected void readXml(Element element) {
    }

    /**
     * Writes the values of the object into its element.
     */
    protected void writeXml(Element element) {
    }

    /**
     * A copy of this object with its own listeners.
     */
    @Override
    protected Object clone() {
        try {
            ConfigObject copy = (ConfigObject)super.clone();
            copy.clearChangeListeners();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
