/*
 * Describes the action that deletes a Windows registry key or value. The descriptors and the bean
 * class go to AbstractRegistryActionBeanInfo, whose constructor takes no null or customizer
 * argument. validateBean requires the root and the key name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.registry.DeleteRegistryItemAction;

public class DeleteRegistryItemActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {

    private static final String registryRootProperty = "registryRoot";
    private static final String keyNameProperty = "keyName";
    private static final String valueNameProperty = "valueName";
    private static final String onlyIfEmptyProperty = "onlyIfEmpty";

    public DeleteRegistryItemActionBeanInfo() {
        // The group name "Windows registry" is passed to the registry base class together with the
        // two boolean flags.
        super("Delete a key or value in the Windows registry", "Delete a key or value in the Windows registry.", "Windows registry", true, false, DeleteRegistryItemAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(registryRootProperty, getBeanClass(), "Registry root", "The Windows registry root where the key or value should be deleted."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(keyNameProperty, getBeanClass(), "Key name", "The name of the registry key that should be deleted or contains the value to be deleted without a leading backslash."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(valueNameProperty, getBeanClass(), "Value name", "The name of the registry value that should be deleted. If you leave this empty, the key will be deleted instead."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(onlyIfEmptyProperty, getBeanClass(), "Only if empty", "If a key should only be deleted when it contains no sub-keys or values."));
    }

    /**
     * The value name is left optional because an empty value name means the key itself is the
     * target, so only the root and key are required.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(registryRootProperty, bean);
        checkNotEmpty(keyNameProperty, bean);
    }
}
