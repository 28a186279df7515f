/*
 * Builds the bean metadata for SetRegistryValueAction on top of AbstractRegistryActionBeanInfo.
 * Its super call takes no null argument, unlike the ActionBeanInfo constructors in the sibling
 * files. Five descriptors cover the root, key name, value name, value and key creation, and
 * validateBean requires the root and the key name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.registry.SetRegistryValueAction;

public class SetRegistryValueActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {
    private static final String registryRootKey = "registryRoot";
    private static final String keyNameKey = "keyName";
    private static final String valueNameKey = "valueName";
    private static final String valueKey = "value";
    private static final String createKeyKey = "createKey";

    public SetRegistryValueActionBeanInfo() {
        super("Set a value in the Windows registry", "Set a value in the Windows registry. " +
                        "This action can also create the appropriate key if necessary.", "Windows registry", true, false,
                SetRegistryValueAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(registryRootKey, getBeanClass(), "Registry root",
                "The Windows registry root where the key should be created"));

        // The description tells the user to enter the key name without a leading backslash;
        // nothing in this class removes one.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(keyNameKey, getBeanClass(), "Key name",
                "The name of the registry key that contains the value or that should be created without a leading backslash."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(valueNameKey, getBeanClass(), "Value name",
                "The name of the registry value."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(valueKey, getBeanClass(), "Value",
                "The value that should be written into the registry."));

        // createKey is a separate property; validateBean does not check it.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(createKeyKey, getBeanClass(), "Create key",
                "If set the key will be created if it doesn't exist."));
    }

    /**
     * Only registryRoot and keyName are checked, in that order. valueName, value and createKey may
     * remain empty.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(registryRootKey, bean);
        checkNotEmpty(keyNameKey, bean);
    }
}
