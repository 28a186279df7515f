package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

/**
 * A property descriptor with the attributes the IDE reads: editor context, category, parent
 * property and visibility, sort key, the class of a bound variable's value and a change listener.
 * A descriptor with an empty display name is hidden; such properties are edited by a customizer.
 */
public class Install4JPropertyDescriptor extends PropertyDescriptor {

    public static Install4JPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription) {
        return create(propertyName, beanClass, displayName, shortDescription, null);
    }

    /**
     * @param context the editor context, e.g. "variableName", "html", "multiline", or null
     */
    public static Install4JPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, String context) {
        try {
            Install4JPropertyDescriptor descriptor = new Install4JPropertyDescriptor(propertyName, beanClass);
            descriptor.init(displayName, shortDescription, context);
            return descriptor;
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected Install4JPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    protected void init(String displayName, String shortDescription, String context) {
        setDisplayName(displayName);
        setShortDescription(shortDescription);
        if (displayName.length() == 0) {
            setHidden(true);
        }
        if (context != null) {
            setValue("context", context);
        }
    }

    public void setPropertyCategory(String category) {
        setValue("propertyCategory", category);
    }

    /**
     * Nests this property below the named property.
     */
    public Install4JPropertyDescriptor setParentProperty(String parentProperty) {
        setValue("parentProperty", parentProperty);
        return this;
    }

    /**
     * Decides when this nested property is shown, given the value of its parent property.
     */
    public Install4JPropertyDescriptor setVisibilityDiscriminator(VisibilityDiscriminator visibilityDiscriminator) {
        setValue("visibilityDiscriminator", visibilityDiscriminator);
        return this;
    }

    public Install4JPropertyDescriptor setSortKey(int sortKey) {
        setValue("sortKey", Integer.valueOf(sortKey));
        return this;
    }

    /**
     * For properties with the context "variableName": the class of the value saved to the variable,
     * or null if it is not fixed.
     */
    public Install4JPropertyDescriptor setVariableValueClass(Class variableValueClass) {
        if (variableValueClass != null) {
            setValue("variableValueClass", variableValueClass);
        }
        return this;
    }

    /**
     * Notified when the property is changed in the IDE; the event source is the bean's customizer
     * host.
     */
    public void setPropertyChangeListener(PropertyChangeListener listener) {
        setValue("propertyChangeListener", listener);
    }
}
