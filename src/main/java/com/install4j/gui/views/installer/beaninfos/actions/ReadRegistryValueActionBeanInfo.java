/*
 * Describes the action that reads a Windows registry value into an installer variable. It extends
 * AbstractRegistryActionBeanInfo, whose constructor takes five arguments here. The constructor
 * adds registry root, key name, value name, use-default, default value and variable name
 * descriptors, with the default value nested under use-default. validateBean requires the root,
 * the key name and the variable name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.ReadRegistryValueAction;

public class ReadRegistryValueActionBeanInfo extends AbstractRegistryActionBeanInfo implements BeanValidator {

    public ReadRegistryValueActionBeanInfo() {
        super("Read a value from the Windows registry",
                "Read a value from the Windows registry and save it to an installer variable. " +
                        "The type of the value depends on the type in the registry, it will be an instance of " +
                        "one of the following classes: <tt>String, Integer, String[], byte[], WinRegistry.ExpandString</tt>.",
                "Windows registry",
                true, false, ReadRegistryValueAction.class);

        // Each descriptor is created against getBeanClass(), so these names must match properties
        // of ReadRegistryValueAction.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(REGISTRY_ROOT_PROPERTY, getBeanClass(), "Registry root", "The Windows registry root where the key is located."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY_NAME_PROPERTY, getBeanClass(), "Key name", "The name of the registry key where the value " +
                "is located without a leading backslash."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE_NAME_PROPERTY, getBeanClass(), "Value name", "The name of the registry value whose string content should be read."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(USE_DEFAULT_PROPERTY, getBeanClass(), "Use a default value", "If selected, a default value will be saved " +
                "to the variable if the key cannot be found in the registry. Otherwise a missing registry value will result in the failure of the action and the variable will not be set."));

        // As in the preference-key action, withParentProperty nests defaultValue under useDefault.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(USE_DEFAULT_PROPERTY, Install4JPropertyDescriptor.create(DEFAULT_VALUE_PROPERTY, getBeanClass(), "Default value",
                "The default value that will be used if the value cannot be found in the registry.")));

        // Unlike the preference-key action, no setVariableValueClass call is chained on this
        // descriptor.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE_NAME_PROPERTY, getBeanClass(), "Variable name", "The name of the variable that will be set with the value. Enter the variable without the installer prefix " +
                "and the percent signs. If the value cannot be found in the registry, the variable value will not be set.", "variableName"));
    }

    /**
     * valueName is not checked, so an empty value name passes validation.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(REGISTRY_ROOT_PROPERTY, bean);
        checkNotEmpty(KEY_NAME_PROPERTY, bean);
        checkNotEmpty(VARIABLE_NAME_PROPERTY, bean);
    }

    private static final String REGISTRY_ROOT_PROPERTY = "registryRoot";
    private static final String KEY_NAME_PROPERTY = "keyName";
    private static final String VALUE_NAME_PROPERTY = "valueName";
    private static final String USE_DEFAULT_PROPERTY = "useDefault";
    private static final String DEFAULT_VALUE_PROPERTY = "defaultValue";
    private static final String VARIABLE_NAME_PROPERTY = "variableName";

}
