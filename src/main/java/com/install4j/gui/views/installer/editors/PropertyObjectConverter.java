/*
 * Adapts a PropertyConverter to the ObjectConverter interface and ignores the converter context.
 * Both conversions go straight to the wrapped converter. Text output is claimed supported for
 * every value, and parsing support is whatever supportsFromString reports.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.api.beaninfo.PropertyConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class PropertyObjectConverter implements ObjectConverter {

    private PropertyConverter propertyConverter;

    public PropertyObjectConverter(PropertyConverter propertyConverter) {
        this.propertyConverter = propertyConverter;
    }

    public String toString(Object object, ConverterContext context) {
        return propertyConverter.toString(object);
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        return propertyConverter.fromString(string);
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return propertyConverter.supportsFromString();
    }
}
