package com.launcher.config;

import com.base.config.AbstractConfig;
import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.jdom.Element;

/**
 * A section of a launcher configuration. Values asked for with resolve=true have their compiler
 * variables replaced by the replacer of the configuration file; changes are reported to property
 * change listeners.
 */
public abstract class ConfigPart extends AbstractConfig {
    private VariableReplacer replacer;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected ConfigPart(ConfigContext context, VariableReplacer replacer) {
        super(context);
        this.replacer = replacer;
    }

    public VariableReplacer getReplacer() {
        return replacer;
    }

    protected String resolve(String value, boolean resolve) {
        if (resolve && replacer != null && value != null) {
            return replacer.substitute(value);
        }
        return value;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void changed(String property, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Writes the values as attributes and child elements of the given element.
     */
    public abstract void writeTo(Element element);

    /**
     * Reads the values written by writeTo. Missing attributes keep the current values.
     */
    public abstract void readFrom(Element element);

    protected static void setAttribute(Element element, String name, String value) {
        element.setAttribute(name, value == null ? "" : value);
    }

    protected static void setAttribute(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    protected static void setAttribute(Element element, String name, int value) {
        element.setAttribute(name, String.valueOf(value));
    }

    protected static String getAttribute(Element element, String name, String defaultValue) {
        return element.getAttributeValue(name, defaultValue);
    }

    protected static boolean getAttribute(Element element, String name, boolean defaultValue) {
        String value = element.getAttributeValue(name);
        return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
    }

    protected static int getAttribute(Element element, String name, int defaultValue) {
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
     * The enum constant with the given name, or the default for a missing or unknown name.
     */
    protected static <T extends Enum<T>> T getAttribute(Element element, String name, T defaultValue) {
        String value = element.getAttributeValue(name);
        if (value != null) {
            for (T constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equals(value)) {
                    return constant;
                }
            }
        }
        return defaultValue;
    }
}
