/*
 * Builds the bean metadata for SaveInstallerVariablesAction, whose description says it saves
 * installer variables to the Java preference store. The constructor adds three descriptors
 * (package node, preference root and variable names) and registers PreferenceWriteType. As a
 * BeanValidator, the class requires a non-empty package name and variable list. As a
 * BeanInitializer, it fills the package name with a compiler-variable reference to the application
 * ID, which is one of the two values validateBean checks.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.PreferenceWriteType;
import com.install4j.runtime.beans.actions.registry.SaveInstallerVariablesAction;

public class SaveInstallerVariablesActionBeanInfo extends ActionBeanInfo implements BeanValidator, BeanInitializer {
    private static final String packageNameKey = "packageName";
    private static final String preferenceWriteTypeKey = "preferenceWriteType";
    private static final String installerVariablesKey = "installerVariables";

    public SaveInstallerVariablesActionBeanInfo() {
        super("Save installer variables to the Java preference store", "Save installer variables to the Java preference store. " +
                        "This can be used to communicate installer variables to the uninstaller or to installers with " +
                        "different application IDs.", "Persistence of installer variables", true, false,
                null, SaveInstallerVariablesAction.class);


        // The description tells the user that the default is the application ID. That default is
        // set by initializeBean, not by this descriptor.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(packageNameKey, getBeanClass(), "Package name",
                "The name of the package node in the preference store where the installer variables should be set. " +
                        "By default, this is set to the application ID."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(preferenceWriteTypeKey, getBeanClass(), "Preference root",
                "If you want to save the installer variables for the current user only or for all users. Due to access rights it " +
                        "can happen that the system preference registry is not writable, in that case a fallback to the user specific " +
                        "registry can be tried."));

        // The user enters bare variable names. The description is extended by
        // listItemsDescription, using "entries" as the word for a list item.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(installerVariablesKey, getBeanClass(), "Installer variable names",
                "A list of installer variable names. Just enter the names of the installer variables, not including the surrounding " +
                        "<tt>${installer:...}</tt> syntax used for variable substitution in text fields. Variables with value null will " +
                        "be ignored." +
                        DescriptorUtil.listItemsDescription("entries")));

        DescriptorUtil.registerClasses(new Class[]{PreferenceWriteType.class}, this);
    }

    /**
     * Both the package name and the variable list must be non-empty; packageName is also the value
     * that initializeBean presets.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(packageNameKey, bean);
        checkNotEmpty(installerVariablesKey, bean);
    }

    /**
     * Casts to SaveInstallerVariablesAction, the bean class given to super, and stores the literal
     * "${compiler:sys.applicationId}" string. The field therefore holds the variable syntax, not a
     * resolved ID.
     */
    public void initializeBean(Bean bean) {
        ((SaveInstallerVariablesAction) bean).setPackageName("${compiler:sys.applicationId}");
    }
}
