package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;

import java.beans.BeanDescriptor;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Base class of the bean infos of screens, actions, form components, groups and applications. The
 * IDE reads everything from the bean descriptor's attributes, because java.beans.Introspector hands
 * out copies of the descriptors, not this object. A bean info that implements BeanValidator,
 * SequenceValidator or BeanInitializer is therefore registered under the attributes
 * "beanValidator", "sequenceValidator" and "beanInitializer".
 */
public class Install4JBeanInfo extends SimpleBeanInfo implements BeanInitializer {

    public static final String ATTRIBUTE_ICON_16x16 = "icon16x16";
    public static final String ATTRIBUTE_ICON_24x24 = "icon24x24";

    private final BeanDescriptor beanDescriptor;
    private final List<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();

    /**
     * @param category the category in the IDE's list of new beans, or null
     * @param multipleInstancesSupported whether a bean of this class may be added more than once
     * @param installedFilesRequired whether the bean needs the installed files, so that it has to
     *                               come after the installation of the files
     * @param sortKey the position among the beans of the same category, or null for alphabetical order
     */
    protected Install4JBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                                boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        this(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, null);
    }

    protected Install4JBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                                boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        beanDescriptor = new BeanDescriptor(beanClass, customizerClass);
        beanDescriptor.setDisplayName(displayName);
        beanDescriptor.setShortDescription(shortDescription);
        if (category != null) {
            beanDescriptor.setValue("beanCategory", category);
        }
        beanDescriptor.setValue("multipleInstancesSupported", Boolean.valueOf(multipleInstancesSupported));
        beanDescriptor.setValue("installedFilesRequired", Boolean.valueOf(installedFilesRequired));
        if (sortKey != null) {
            beanDescriptor.setValue("sortKey", sortKey);
        }
        if (this instanceof BeanValidator) {
            beanDescriptor.setValue("beanValidator", this);
        }
        if (this instanceof SequenceValidator) {
            beanDescriptor.setValue("sequenceValidator", this);
        }
        if (this instanceof BeanInitializer) {
            beanDescriptor.setValue("beanInitializer", this);
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors.toArray(new PropertyDescriptor[propertyDescriptors.size()]);
    }

    public Class getBeanClass() {
        return beanDescriptor.getBeanClass();
    }

    public void addPropertyDescriptor(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptors.add(propertyDescriptor);
    }

    /**
     * Returns null if no descriptor of that name has been added.
     */
    public PropertyDescriptor findPropertyDescriptor(String propertyName) {
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            if (propertyDescriptor.getName().equals(propertyName)) {
                return propertyDescriptor;
            }
        }
        return null;
    }

    public Object getPropertyValue(String propertyName, Bean bean) {
        PropertyDescriptor propertyDescriptor = findPropertyDescriptor(propertyName);
        if (propertyDescriptor == null) {
            throw new IllegalArgumentException("no property " + propertyName + " in " + getClass().getName());
        }
        return getPropertyValue(propertyDescriptor, bean);
    }

    public Object getPropertyValue(PropertyDescriptor propertyDescriptor, Bean bean) {
        try {
            return propertyDescriptor.getReadMethod().invoke(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * A property is empty if its value is null, a blank string, a file with a blank path, a script
     * without text or an empty array, collection or map.
     */
    public boolean isEmpty(String propertyName, Bean bean) {
        Object value = getPropertyValue(propertyName, bean);
        if (value == null) {
            return true;
        } else if (value instanceof String) {
            return ((String)value).trim().length() == 0;
        } else if (value instanceof File) {
            return ((File)value).getPath().trim().length() == 0;
        } else if (value instanceof ScriptProperty) {
            String script = ((ScriptProperty)value).getValue();
            return script == null || script.trim().length() == 0;
        } else if (value instanceof LocalizedExternalFile) {
            return ((LocalizedExternalFile)value).getLanguageIdToExternalFile().isEmpty();
        } else if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        } else if (value instanceof Collection) {
            return ((Collection)value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map)value).isEmpty();
        }
        return false;
    }

    public void checkNotEmpty(String propertyName, Bean bean) throws BeanValidationException {
        if (isEmpty(propertyName, bean)) {
            throw new BeanValidationException("The property \"" + findPropertyDescriptor(propertyName).getDisplayName() + "\" must not be empty.", propertyName);
        }
    }

    /**
     * The icons shown for beans of this class in the IDE's lists and trees.
     */
    public void setIcons(Icon icon16x16, Icon icon24x24) {
        beanDescriptor.setValue(ATTRIBUTE_ICON_16x16, icon16x16);
        beanDescriptor.setValue(ATTRIBUTE_ICON_24x24, icon24x24);
    }

    public void setEnumerationMappers(EnumerationMapper[] enumerationMappers) {
        beanDescriptor.setValue("enumerationMapper", enumerationMappers);
    }

    public void setPropertyConverters(PropertyConverter[] propertyConverters) {
        beanDescriptor.setValue("propertyConverters", propertyConverters);
    }

    /**
     * The persistence delegates that java.beans.XMLEncoder uses for property types of the bean.
     */
    public void setPersistenceDelegateMap(Map<Class, PersistenceDelegate> persistenceDelegateMap) {
        beanDescriptor.setValue("persistenceDelegateMap", persistenceDelegateMap);
    }

    public void setCustomizerPlacement(CustomizerPlacement customizerPlacement) {
        beanDescriptor.setValue("customizerPlacement", customizerPlacement);
    }

    /**
     * The condition expression that new beans of this class get.
     */
    public void setDefaultConditionExpression(String conditionExpression) {
        beanDescriptor.setValue("defaultConditionExpression", conditionExpression);
    }

    /**
     * Gives a new bean its initial values. Does nothing by default.
     */
    public void initializeBean(Bean bean) {
    }
}
