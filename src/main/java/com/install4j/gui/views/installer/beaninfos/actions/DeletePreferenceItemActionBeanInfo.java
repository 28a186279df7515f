/*
 * Describes the action that deletes a node or a key from the Java preference store. It declares
 * package, key, root-type and only-if-empty properties and registers the PreferenceDeleteType
 * class through DescriptorUtil. validateBean accepts a bean as long as at least one of package
 * name and key is filled.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.DeletePreferenceItemAction;
import com.install4j.runtime.beans.actions.registry.PreferenceDeleteType;

public class DeletePreferenceItemActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String packageNameProperty = "packageName";
    private static final String keyProperty = "key";
    private static final String preferenceDeleteTypeProperty = "preferenceDeleteType";
    private static final String onlyIfEmptyProperty = "onlyIfEmpty";

    public DeletePreferenceItemActionBeanInfo() {
        super("Delete a node or key in the Java preference store", "Delete an entire package node or a key-value pair in the Java preference store.", "Java preference store", true, false, null, DeletePreferenceItemAction.class);


        addPropertyDescriptor(Install4JPropertyDescriptor.create(packageNameProperty, getBeanClass(), "Package name", "The name of the package node in the preference store that should be deleted or contains the key-value pair to be deleted. The action does not return an error if this package node does not exist."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(keyProperty, getBeanClass(), "Key", "The key that should be deleted. If you leave this empty, the entire package node will be deleted instead. The action does not return an error if this key does not exist."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(preferenceDeleteTypeProperty, getBeanClass(), "Preference root", "If you want to delete the node or key-value pair for the current user, all users, or both."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(onlyIfEmptyProperty, getBeanClass(), "Only if empty", "If a node should only be deleted when it contains no sub-nodes or keys."));

        // Registers PreferenceDeleteType with this bean info through DescriptorUtil, passed as a
        // one-element class array.
        DescriptorUtil.registerClasses(new Class[]{PreferenceDeleteType.class}, this);
    }

    /**
     * The bean fails only when both values are empty. A package name with an empty key passes and
     * targets the whole node. A key with an empty package name also passes this check. Empty
     * package and key throw.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        if (isEmpty(keyProperty, bean) && isEmpty(packageNameProperty, bean)) {
            throw new BeanValidationException("Package name and key cannot both be empty.");
        }
    }
}
