package com.install4j.api.beaninfo;

/**
 * Base class of the bean infos of form components. Form components need no installed files and can
 * be added any number of times.
 */
public class FormComponentBeanInfo extends Install4JBeanInfo {

    protected FormComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass) {
        this(displayName, shortDescription, category, sortKey, beanClass, null);
    }

    protected FormComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, true, false, sortKey, beanClass, customizerClass);
    }

    /**
     * The visibility script that new form components of this class get.
     */
    public void setDefaultVisibilityScript(String visibilityScript) {
        getBeanDescriptor().setValue("defaultVisibilityScript", visibilityScript);
    }

    /**
     * Whether the form component saves its user input to a variable.
     */
    protected boolean isVariableBound() {
        return false;
    }

    /**
     * Whether the form component can have a leading label.
     */
    protected boolean supportsLeadingLabel() {
        return false;
    }
}
