package com.common.gui.util;

import java.beans.FeatureDescriptor;

/**
 * Typed access to the named attributes of bean, property and other feature descriptors.
 */
public class BeanDescriptorUtil {

    private BeanDescriptorUtil() {
    }

    /**
     * Returns the attribute, or the default value if the attribute is not set or not of the
     * requested type.
     */
    public static <T> T getValue(FeatureDescriptor descriptor, String name, T defaultValue, Class<T> type) {
        Object value = descriptor.getValue(name);
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        return defaultValue;
    }

    /**
     * Returns the attribute of any type, or the default value if it is not set.
     */
    public static Object getValue(FeatureDescriptor descriptor, String name, Object defaultValue) {
        Object value = descriptor.getValue(name);
        return value != null ? value : defaultValue;
    }

    public static String getStringValue(FeatureDescriptor descriptor, String name, String defaultValue) {
        return getValue(descriptor, name, defaultValue, String.class);
    }
}
