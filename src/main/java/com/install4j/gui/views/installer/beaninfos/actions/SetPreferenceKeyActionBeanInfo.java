/*
 * Builds the bean metadata for SetPreferenceKeyAction: four descriptors for the package node, key,
 * string value and preference root, the registration of PreferenceWriteType, and a validator.
 * Unlike SaveInstallerVariablesActionBeanInfo it implements no initializer, so the package name
 * gets no default here.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.PreferenceWriteType;
import com.install4j.runtime.beans.actions.registry.SetPreferenceKeyAction;

public class SetPreferenceKeyActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    /**
     * packageNameKey and preferenceWriteTypeKey hold the same strings as in
     * SaveInstallerVariablesActionBeanInfo. valuePropertyKey holds "value", the same string
     * SetRegistryValueActionBeanInfo uses for its value property.
     */
    private static final String packageNameKey = "packageName";
    private static final String keyPropertyKey = "key";
    private static final String valuePropertyKey = "value";
    private static final String preferenceWriteTypeKey = "preferenceWriteType";

    public SetPreferenceKeyActionBeanInfo() {
        super("Set a key in the Java preference store", "Set a key-value pair in the Java preference store. The package node " +
                        "is created if necessary. " +
                        "This is the most convenient way to communicate settings to related installers. " +
                        "Only string values can be set.", "Java preference store", true, false,
                null, SetPreferenceKeyAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(packageNameKey, getBeanClass(), "Package name",
                "The name of the package node in the preference store where the key-value pair should be set."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(keyPropertyKey, getBeanClass(), "Key",
                "The key for which a value should be set."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(valuePropertyKey, getBeanClass(), "Value",
                "The string value that should be set for the key."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(preferenceWriteTypeKey, getBeanClass(), "Preference root",
                "If you want to set the key for the current user only or for all users. Due to access rights it " +
                        "can happen that the system preference registry is not writable, in that case a fallback to the user specific " +
                        "registry can be tried."));

        DescriptorUtil.registerClasses(new Class[]{PreferenceWriteType.class}, this);
    }

    /**
     * Only the key is required. packageName and value are not checked, so an empty package name or
     * an empty value passes validation.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(keyPropertyKey, bean);
    }
}
