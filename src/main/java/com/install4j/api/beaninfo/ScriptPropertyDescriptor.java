package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;

/**
 * A descriptor for a script property: the return type of the script and the parameters it
 * receives.
 */
public class ScriptPropertyDescriptor extends Install4JPropertyDescriptor {

    /**
     * @param scriptParameters the parameters besides the standard ones, or null
     */
    public static ScriptPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription,
                                                  Class returnType, ScriptParameter[] scriptParameters) {
        try {
            ScriptPropertyDescriptor descriptor = new ScriptPropertyDescriptor(propertyName, beanClass);
            descriptor.init(displayName, shortDescription, null);
            descriptor.setValue("returnType", returnType);
            if (scriptParameters != null) {
                descriptor.setValue("scriptParameters", scriptParameters);
            }
            return descriptor;
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected ScriptPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    /**
     * The tags of the code gallery snippets offered in the script editor.
     */
    public void setCodeGalleryTags(String[] codeGalleryTags) {
        setValue("codeGalleryTags", codeGalleryTags);
    }
}
