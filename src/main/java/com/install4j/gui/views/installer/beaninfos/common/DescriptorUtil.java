/*
 * Shared helpers for building bean infos: text snippets reused in property descriptions, help
 * values, registration of enumeration mappers, property converters and persistence delegates, plus
 * a few validation checks. Each registration reads what the bean descriptor already stores under
 * its attribute, combines it with the new entries and stores the result back, so repeated calls
 * accumulate instead of replacing earlier registrations. registerClasses and
 * registerClassesWithIcons do both the enumeration-mapper and the persistence-delegate
 * registration for one list of classes.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.base.common.beans.BeanAttributes;
import com.common.util.lang.StringJoiner;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.persistence.ClassPersistenceDelegate;
import com.install4j.gui.views.installer.beaninfos.mapping.IconEnumerationMapper;

import java.beans.PersistenceDelegate;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class DescriptorUtil {

    /**
     * Extensions are given without dots.
     */
    public static final String[] imageExtensions = new String[]{"png", "gif"};
    public static final String imageFilesLabel = "Image files";

    public static final String uninstallFilesLabel = "Uninstall files";
    /**
     * The leading space lets these notes be appended straight after a sentence.
     */
    public static final String revertedByUninstallNote = " This action will be automatically reverted by the '" + uninstallFilesLabel + "' action.";
    public static final String revertibleByUninstallNote = " This action can be automatically reverted by the '" + uninstallFilesLabel + "' action.";
    /**
     * Begins with <p>, so it opens a new HTML paragraph when appended to a description.
     */
    public static final String elevatedOriginalNote = "<p>If the main installation process has been elevated by the \"Request privileges\" action, this action is pushed to the original process with limited rights. Please see the help topic on \"Elevation Of Privileges\" for more information.";
    public static final String elevatedHelperNote = "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, this action is pushed to the helper process. Please see the help topic on \"Elevation Of Privileges\" for more information.";

    /**
     * Wraps the single name and description into one-element arrays stored as the helpDisplayNames
     * and helpShortDescriptions values.
     */
    public static Install4JPropertyDescriptor withHelp(Install4JPropertyDescriptor descriptor, String helpDisplayName, String shortDescription) {
        return setHelpValues(descriptor, new String[]{helpDisplayName}, new String[]{shortDescription});
    }

    private static Install4JPropertyDescriptor setHelpValues(Install4JPropertyDescriptor descriptor, String[] helpDisplayNames, String[] shortDescriptions) {
        descriptor.setValue("helpDisplayNames", helpDisplayNames);
        descriptor.setValue("helpShortDescriptions", shortDescriptions);
        return descriptor;
    }

    /**
     * Starts with a space so it can follow another sentence, and ends with the array note for the
     * same item name.
     */
    public static String listItemsDescription(String itemDisplayName) {
        return " The items in the list must be separated by semicolons. If you click on the edit button in the property editor, you can enter one item per line in a separate dialog." + variableArrayNote(itemDisplayName);
    }

    /**
     * itemDisplayName appears capitalized at the start and unchanged later, so it is meant to be
     * plural; "files" gives " Files that are installer variables ... expanded as separate files
     * ...".
     */
    public static String variableArrayNote(String itemDisplayName) {
        return " " + StringJoiner.capitalize(itemDisplayName) + " that are installer variables with array values (e.g. String[],  Object[] or File[]) are expanded as separate " + itemDisplayName + ", this allows you to build a variable length list of " + itemDisplayName + " at runtime.";
    }

    /**
     * No period is added after description, so "files" with "to copy" gives "The files to copy.
     * Multiple files are separated by semicolons. ..."
     */
    public static String fileListDescription(String itemDisplayName, String description) {
        return "The " + itemDisplayName + " " + description + ". Multiple files are separated by semicolons. Use the chooser button to the right side of the text field to display a dialog where you can conveniently choose files" + " from the distribution tree." + variableArrayNote(itemDisplayName);
    }
    
    /**
     * Passes null icons, so the mappers created here supply no icon for any value.
     */
    public static void registerClasses(Class[] classes, Install4JBeanInfo beanInfo) {
        registerClassesWithIcons(classes, null, beanInfo);
    }

    /**
     * Enumeration mappers are merged first, then persistence delegates; both keep what was
     * registered before.
     */
    public static void registerClassesWithIcons(Class[] classes, Map<Object, Icon> constant2Icon, Install4JBeanInfo beanInfo) {
        registerEnumerationMappers(classes, beanInfo, constant2Icon);
        registerPersistenceDelegates(classes, beanInfo);
    }

    /**
     * The single mapper goes through the same merge, so it ends up ahead of mappers registered
     * earlier.
     */
    public static void addEnumerationMapper(EnumerationMapper enumerationMapper, Install4JBeanInfo beanInfo) {
        List<EnumerationMapper> enumerationMappers = new ArrayList<EnumerationMapper>();
        enumerationMappers.add(enumerationMapper);
        mergeEnumerationMappers(beanInfo, enumerationMappers);
    }

    private static void mergeEnumerationMappers(Install4JBeanInfo beanInfo, List<EnumerationMapper> enumerationMappers) {
        // Null when no mapper has been registered on this bean descriptor yet.
        EnumerationMapper[] existingMappers = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "enumerationMapper", null, EnumerationMapper[].class);
        if (existingMappers != null) {
            // Existing mappers are appended after the new ones, so the newest registrations come
            // first in the stored array.
            enumerationMappers.addAll(Arrays.asList(existingMappers));
        }
        beanInfo.setEnumerationMappers(enumerationMappers.toArray(new EnumerationMapper[enumerationMappers.size()]));
    }

    /**
     * Same merge as for mappers: the new converter is placed before existing ones.
     */
    public static void addPropertyConverter(PropertyConverter propertyConverter, Install4JBeanInfo beanInfo) {
        List<PropertyConverter> propertyConverters = new ArrayList<PropertyConverter>();
        propertyConverters.add(propertyConverter);
        mergePropertyConverters(beanInfo, propertyConverters);
    }

    private static void mergePropertyConverters(Install4JBeanInfo beanInfo, List<PropertyConverter> propertyConverters) {
        // Null when no converter has been registered yet.
        PropertyConverter[] existingConverters = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "propertyConverters", null, PropertyConverter[].class);
        if (existingConverters != null) {
            propertyConverters.addAll(Arrays.asList(existingConverters));
        }
        beanInfo.setPropertyConverters(propertyConverters.toArray(new PropertyConverter[propertyConverters.size()]));
    }

    private static void registerPersistenceDelegates(Class[] classes, Install4JBeanInfo beanInfo) {
        Map<Class, PersistenceDelegate> persistenceDelegateMap = new HashMap<Class, PersistenceDelegate>();
        // Each class gets its own ClassPersistenceDelegate keyed by that class.
        for (Class clazz : classes) {
            persistenceDelegateMap.put(clazz, new ClassPersistenceDelegate(clazz));
        }
        // Unchecked cast: the stored attribute is assumed to map classes to delegates.
        Map<Class, PersistenceDelegate> existingMap = (Map<Class, PersistenceDelegate>) BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "persistenceDelegateMap", null, Map.class);
        if (existingMap != null) {
            // Existing entries are put after the new ones and overwrite them, so for a class
            // registered twice the earlier delegate is kept.
            for (Map.Entry<Class, PersistenceDelegate> entry : existingMap.entrySet()) {
                persistenceDelegateMap.put(entry.getKey(), entry.getValue());
            }
        }
        beanInfo.setPersistenceDelegateMap(persistenceDelegateMap);
    }

    /**
     * One IconEnumerationMapper per class, all sharing the same icon map, which may be null.
     */
    private static void registerEnumerationMappers(Class[] classes, Install4JBeanInfo beanInfo, Map<Object, Icon> constant2Icon) {
        final List<EnumerationMapper> enumMappers = new ArrayList<EnumerationMapper>();
        for (Class clazz : classes) {
            enumMappers.add(new IconEnumerationMapper(clazz, constant2Icon));
        }
        mergeEnumerationMappers(beanInfo, enumMappers);
    }

    /**
     * Throws only for a non-blank value without "${" that java.net.URL rejects; "htp//x" fails for
     * lack of a protocol, while "" and "${installer:url}" pass unchecked.
     */
    public static void validateUrlProperty(String urlProperty, Install4JBeanInfo beanInfo, Bean bean) throws BeanValidationException {
        String url = (String) beanInfo.getPropertyValue(urlProperty, bean);
        // values containing variables are resolved at runtime and cannot be checked here
        if (url.trim().length() > 0 && !url.contains("${")) {
            try {
                new URL(url);
            } catch (MalformedURLException e) {
                throw new BeanValidationException("The url is not valid.", urlProperty);
            }
        }
    }

    public static Install4JPropertyDescriptor withErrorHandlingCategory(Install4JPropertyDescriptor pd) {
        pd.setPropertyCategory("Error Handling");
        return pd;
    }

    /**
     * A null parentProperty leaves whatever parent the descriptor already has.
     */
    public static Install4JPropertyDescriptor withParentProperty(String parentProperty, Install4JPropertyDescriptor pd) {
        if (parentProperty != null) {
            pd.setParentProperty(parentProperty);
        }
        return pd;
    }

    /**
     * If the first value is null, the second and third must both be non-empty; otherwise only the
     * first is checked, so a non-null but empty first value still fails.
     */
    public static void checkOneOfNotEmpty(String propertyName1, String propertyName2, String propertyName3, Bean bean, Install4JBeanInfo beanInfo) throws BeanValidationException {
        String value = (String) beanInfo.getPropertyValue(beanInfo.findPropertyDescriptor(propertyName1), bean);
        if (value == null) {
            beanInfo.checkNotEmpty(propertyName2, bean);
            beanInfo.checkNotEmpty(propertyName3, bean);
        } else {
            beanInfo.checkNotEmpty(propertyName1, bean);
        }
    }
    
}
