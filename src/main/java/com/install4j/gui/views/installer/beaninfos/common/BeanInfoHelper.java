package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.ScreenBeanInfo;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;

public class BeanInfoHelper {

    /**
     * Makes new screens of a screen that executes the main actions of an installer or uninstaller a
     * rollback barrier: a failure after this screen does not roll back the actions before it.
     */
    public static void configureActionScreen(ScreenBeanInfo beanInfo) {
        beanInfo.getBeanDescriptor().setValue("defaultRollbackBarrier", Boolean.TRUE);
    }

    /**
     * Returns null if the bean info has no descriptor of that name.
     */
    public static PropertyDescriptor findPropertyDescriptor(String propertyName, BeanInfo beanInfo) {
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        if (descriptors != null) {
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getName().equals(propertyName)) {
                    return descriptor;
                }
            }
        }
        return null;
    }

    /**
     * The attribute value of the descriptor, or defaultValue if it is not set or not of the given
     * class.
     */
    public static <T> T getDescriptorValue(FeatureDescriptor descriptor, String attributeName, T defaultValue, Class<T> valueClass) {
        Object value = descriptor.getValue(attributeName);
        if (valueClass.isInstance(value)) {
            return valueClass.cast(value);
        }
        return defaultValue;
    }
}
