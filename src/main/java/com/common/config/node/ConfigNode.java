package com.common.config.node;

import com.base.config.AbstractConfig;
import com.base.model.ModelParent;

import org.jdom.Element;

/**
 * A named config object that writes itself as an element of its own below a parent element.
 * Subclasses store their values with readContent and writeContent; a node without an element
 * name writes its values directly into the parent element.
 */
public abstract class ConfigNode extends AbstractConfig {
    private static final String NAME_ATTRIBUTE = "name";

    private String elementName;
    private String name = "";

    protected ConfigNode(ModelParent parent) {
        super(parent);
    }

    protected ConfigNode(ModelParent parent, String elementName) {
        super(parent);
        this.elementName = elementName;
    }

    protected void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /**
     * The name of the node.
     *
     * @param resolveVariables true to replace the variables in the name
     */
    public String formatName(boolean resolveVariables) {
        if (resolveVariables && getContext() != null) {
            return getContext().getVariableProvider().resolve(name);
        }
        return name;
    }

    public void setName(String name) {
        fireStringChange(NAME_ATTRIBUTE, this.name, name);
        this.name = name;
    }

    /**
     * Writes the node into the parent element.
     */
    public void writeXml(Element parent) {
        if (elementName == null) {
            writeContent(parent);
        } else {
            Element element = new Element(elementName);
            writeContent(element);
            parent.addContent(element);
        }
    }

    /**
     * Reads the node from its own element, or from the parent element for a node without an
     * element name.
     */
    public void readXml(Element element) {
        readContent(element);
    }

    protected void writeContent(Element element) {
        if (elementName != null) {
            writeString(element, NAME_ATTRIBUTE, name);
        }
    }

    protected void readContent(Element element) {
        if (elementName != null) {
            name = readString(element, NAME_ATTRIBUTE, name);
        }
    }

    @Override
    public void readFrom(Element element) {
        readXml(element);
    }

    @Override
    public void writeTo(Element parent) {
        writeXml(parent);
    }
}
