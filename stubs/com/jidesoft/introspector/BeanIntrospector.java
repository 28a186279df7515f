/*
 * Stand-in for JIDE's com.jidesoft.introspector.BeanIntrospector (not in jide-oss): turns the
 * readable, not hidden properties of a BeanInfo into grid Property rows that read and write the
 * bean through the descriptors' accessor methods. A property without write method is not
 * editable.
 */
package com.jidesoft.introspector;

import com.jidesoft.grid.Property;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BeanIntrospector {

    private final Class<?> beanClass;
    private final BeanInfo beanInfo;

    public BeanIntrospector(Class<?> beanClass, BeanInfo beanInfo) {
        this.beanClass = beanClass;
        this.beanInfo = beanInfo;
    }

    /**
     * One property per descriptor, in the BeanInfo's order.
     */
    public List<Property> createPropertyList(Object bean) {
        if (!beanClass.isInstance(bean)) {
            throw new IllegalArgumentException(bean + " is no " + beanClass.getName());
        }
        List<Property> properties = new ArrayList<Property>();
        for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
            if (!descriptor.isHidden() && descriptor.getReadMethod() != null && descriptor.getPropertyType() != null) {
                properties.add(new BeanProperty(bean, descriptor));
            }
        }
        return properties;
    }

    private static class BeanProperty extends Property {
        private final Object bean;
        private final Method readMethod;
        private final Method writeMethod;

        BeanProperty(Object bean, PropertyDescriptor descriptor) {
            super(descriptor.getName(), descriptor.getShortDescription(), descriptor.getPropertyType());
            this.bean = bean;
            readMethod = descriptor.getReadMethod();
            writeMethod = descriptor.getWriteMethod();
            setDisplayName(descriptor.getDisplayName());
            setEditable(writeMethod != null);
        }

        public Object getValue() {
            return invoke(readMethod);
        }

        public void setValue(Object value) {
            if (writeMethod == null || (value == null && getType().isPrimitive())) {
                return;
            }
            invoke(writeMethod, value);
        }

        private Object invoke(Method method, Object... arguments) {
            try {
                method.setAccessible(true);
                return method.invoke(bean, arguments);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
