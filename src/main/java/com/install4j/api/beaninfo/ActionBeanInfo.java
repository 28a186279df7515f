package com.install4j.api.beaninfo;

/**
 * Base class of the bean infos of actions. Besides the common attributes it tells the IDE what to
 * offer when an action is added: a confirmation check box, a screen or a startup link to add with it
 * and the screen it belongs on.
 */
public class ActionBeanInfo extends Install4JBeanInfo {

    /**
     * Whether the IDE offers to add a link to the action in the startup sequence.
     */
    public static final String ATTRIBUTE_COMPLEMENTARY_STARTUP_LINK = "complementaryStartupLink";

    protected ActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                             boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }

    protected ActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                             boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, customizerClass);
    }

    /**
     * When the action is added, the IDE offers a check box with this text that the user can use to
     * switch the action off. The scripts become the check box's initialization and visibility
     * scripts; both may be null.
     */
    public void setAssociatedConfirmation(String confirmationText, String initScript, String visibilityScript) {
        getBeanDescriptor().setValue("associatedConfirmation", confirmationText);
        if (initScript != null) {
            getBeanDescriptor().setValue("associatedConfirmationInitScript", initScript);
        }
        if (visibilityScript != null) {
            getBeanDescriptor().setValue("associatedConfirmationVisibilityScript", visibilityScript);
        }
    }

    /**
     * The class name of a screen that the IDE offers to add together with the action.
     */
    public void setAssociatedScreen(String screenClassName) {
        getBeanDescriptor().setValue("associatedScreen", screenClassName);
    }

    /**
     * The class name of the installer screen the action is added to, or "#startup".
     */
    public void setInstallerTargetScreen(String screenClassName) {
        getBeanDescriptor().setValue("preferredTargetInstallerScreen", screenClassName);
    }

    /**
     * The class name of the uninstaller screen the action is added to, or "#startup".
     */
    public void setUninstallerTargetScreen(String screenClassName) {
        getBeanDescriptor().setValue("preferredTargetUninstallerScreen", screenClassName);
    }

    public void setComplementaryStartupLink(boolean complementaryStartupLink) {
        getBeanDescriptor().setValue(ATTRIBUTE_COMPLEMENTARY_STARTUP_LINK, Boolean.valueOf(complementaryStartupLink));
    }

    /**
     * Whether the action needs full privileges, so that the IDE offers to request them.
     */
    public void setFullPrivilegesRequired(boolean fullPrivilegesRequired) {
        getBeanDescriptor().setValue("fullPrivilegesRequired", Boolean.valueOf(fullPrivilegesRequired));
    }

    public void setDefaultFailureStrategy(FailureStrategy failureStrategy) {
        getBeanDescriptor().setValue("defaultFailureStrategy", failureStrategy);
    }
}
