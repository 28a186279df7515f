package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;

/**
 * A descriptor for a file property: the selection mode, the file suffixes with the name of their
 * filter, and the kind of content.
 */
public class FilePropertyDescriptor extends Install4JPropertyDescriptor {

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode) {
        return create(propertyName, beanClass, displayName, shortDescription, selectionMode, null, null, null);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode,
                                                String[] suffixes, String filterName) {
        return create(propertyName, beanClass, displayName, shortDescription, selectionMode, suffixes, filterName, null);
    }

    /**
     * @param suffixes the accepted file suffixes without a dot, or null for all files
     * @param context the editor context, e.g. "externalOrInternal", or null
     */
    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode,
                                                String[] suffixes, String filterName, String context) {
        try {
            FilePropertyDescriptor descriptor = new FilePropertyDescriptor(propertyName, beanClass);
            descriptor.init(displayName, shortDescription, context);
            descriptor.setValue("selectionMode", selectionMode);
            if (suffixes != null) {
                descriptor.setValue("suffixes", suffixes);
                descriptor.setValue("filterName", filterName);
            }
            return descriptor;
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected FilePropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    public void setFileContentType(FileContentType fileContentType) {
        setValue("fileContentType", fileContentType);
    }
}
