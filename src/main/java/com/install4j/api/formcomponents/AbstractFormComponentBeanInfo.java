package com.install4j.api.formcomponents;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Keeps the accessors of AbstractFormComponent (form environment, context, enabled and visible
 * state) out of the properties that introspection finds for form components.
 */
public class AbstractFormComponentBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[0];
    }
}
