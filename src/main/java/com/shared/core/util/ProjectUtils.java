package com.shared.core.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers for the beans of a project.
 */
public class ProjectUtils {

    private ProjectUtils() {
    }

    /**
     * Gives the target bean the values of all properties of the source bean that the target can
     * read and write, so that it refers to the same targets. The beans must be of the same class
     * or the target of a subclass.
     */
    public static void copyLinkTargets(Object source, Object target) {
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(source.getClass());
            for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
                Method getter = descriptor.getReadMethod();
                Method setter = descriptor.getWriteMethod();
                if (getter != null && setter != null) {
                    setter.invoke(target, getter.invoke(source));
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getCause());
        }
    }
}
