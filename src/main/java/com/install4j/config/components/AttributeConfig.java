/*
 * Holds one named string value as a configuration entry of type "attribute". Each change is
 * reported to listeners, and the value is stored under the "value" key when the entry is written
 * to or read from XML. The name is the entry's display name, and two instances are equal when
 * their classes, names and raw values match.
 */
package com.install4j.config.components;

import com.framework.config.ConfigContext;
import com.base.config.entries.ConfigEntry;
import com.toolkit.gui.swing.attributes.AttributeInfo;

import org.jdom.Element;

public class AttributeConfig extends ConfigEntry implements AttributeInfo {
    public static final String ATTRIBUTE_TYPE = "attribute";
    private static final String VALUE_KEY = "value";
    private String value;

    public AttributeConfig(ConfigContext context) {
        super(context, ATTRIBUTE_TYPE);
        value = "";
    }

    public String getValue() {
        return value;
    }

    /**
     * The flag goes to resolveValue unchanged; the stored raw value itself is never altered by
     * evaluation.
     */
    public String getEvaluatedValue(boolean b) {
        return resolveValue(value, b);
    }

    public void setValue(String s) {
        // The event carries the old and new value and fires before the assignment, so the field
        // still holds the old value while listeners run.
        firePropertyChange(VALUE_KEY, value, s);
        value = s;
    }

    public String getName() {
        return getDisplayName(false);
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, VALUE_KEY, value);
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        // The current value, empty for a new entry, is passed as the fallback argument to
        // readString.
        value = readString(element, VALUE_KEY, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeConfig attributeConfig = (AttributeConfig) o;

        // Only the display name and the raw, unresolved value are compared; other inherited state
        // plays no part.
        return getName().equals(attributeConfig.getName()) && value.equals(attributeConfig.value);
    }
}
