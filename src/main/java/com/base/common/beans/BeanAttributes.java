package com.base.common.beans;

import java.beans.FeatureDescriptor;

/**
 * Reads the named attributes that bean infos attach to their descriptors.
 */
public class BeanAttributes {

    private BeanAttributes() {
    }

    /**
     * The attribute if it is set and of the given type, otherwise the default value.
     */
    public static <T> T getAttribute(FeatureDescriptor descriptor, String name, T defaultValue, Class<T> type) {
        Object value = descriptor == null ? null : descriptor.getValue(name);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static String getString(FeatureDescriptor descriptor, String name, String defaultValue) {
        return getAttribute(descriptor, name, defaultValue, String.class);
    }

    public static boolean getBoolean(FeatureDescriptor descriptor, String name, boolean defaultValue) {
        return getAttribute(descriptor, name, Boolean.valueOf(defaultValue), Boolean.class).booleanValue();
    }
}
