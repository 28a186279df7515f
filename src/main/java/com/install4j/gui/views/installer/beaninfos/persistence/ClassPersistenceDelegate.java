package com.install4j.gui.views.installer.beaninfos.persistence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.lang.reflect.InvocationTargetException;

/**
 * Writes a constant of a typesafe enumeration class as a call of the class's static
 * getFromIntValue(int) with the constant's getIntValue(), so that java.beans.XMLDecoder reads back
 * the same constant.
 */
public class ClassPersistenceDelegate extends PersistenceDelegate {
    private final Class enumerationClass;

    public ClassPersistenceDelegate(Class enumerationClass) {
        this.enumerationClass = enumerationClass;
    }

    @Override
    protected boolean mutatesTo(Object oldInstance, Object newInstance) {
        return oldInstance == newInstance;
    }

    @Override
    protected Expression instantiate(Object oldInstance, Encoder out) {
        return new Expression(oldInstance, enumerationClass, "getFromIntValue", new Object[]{getIntValue(oldInstance)});
    }

    private Integer getIntValue(Object constant) {
        try {
            return (Integer)enumerationClass.getMethod("getIntValue").invoke(constant);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(enumerationClass.getName() + " has no getIntValue()", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
