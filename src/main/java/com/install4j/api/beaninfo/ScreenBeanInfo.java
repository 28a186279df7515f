package com.install4j.api.beaninfo;

/**
 * Base class of the bean infos of screens.
 */
public class ScreenBeanInfo extends Install4JBeanInfo {

    protected ScreenBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                             boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }

    protected ScreenBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                             boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, customizerClass);
    }

    /**
     * An action that the IDE offers to add when the screen is added, and the class name of the
     * screen the action goes to.
     */
    public void setAssociatedAction(String actionClassName, String targetScreenClassName) {
        getBeanDescriptor().setValue("associatedAction", actionClassName);
        getBeanDescriptor().setValue("associatedActionTargetScreen", targetScreenClassName);
    }

    /**
     * Whether new screens of this class have a "Finish" button.
     */
    public void setDefaultQuitAfterScreen(boolean quitAfterScreen) {
        getBeanDescriptor().setValue("defaultQuitAfterScreen", Boolean.valueOf(quitAfterScreen));
    }
}
