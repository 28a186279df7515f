/*
 * Describes the settings of actions that grant Windows access rights: a trustee choice, a SID or
 * account name field under it, and four rights flags grouped under a "Rights" category. The
 * constructor adds no properties, so a subclass calls addRightProperties to register them.
 * configureSidProperty attaches the SID field to the trustee property and shows it for only one
 * trustee value. validateBean applies the same condition, so the SID is required exactly when it
 * is visible.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.files.WindowsGroup;

public abstract class AbstractAddWindowsRightsActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    private static final String GROUP_PROPERTY = "group";
    private static final String SID_OR_ACCOUNT_NAME_PROPERTY = "sidOrAccountName";

    protected AbstractAddWindowsRightsActionBeanInfo(String internalName, String name, String category, Class beanClass) {
        // The flags passed up mean the action is shown in the new action list and is not
        // experimental, and the null gives it no explicit order.
        super(internalName, name, category, true, false, null, beanClass);

        // Registers the WindowsGroup type with this bean info through DescriptorUtil, which the
        // trustee property's values belong to.
        DescriptorUtil.registerClasses(new Class[]{WindowsGroup.class}, this);
    }

    /**
     * Final so every subclass gets the same six properties in the same order. The SID descriptor
     * is the only one not placed in the "Rights" category, because it is a child of the trustee
     * property.
     */
    protected final void addRightProperties() {
        addPropertyDescriptor(configureRightsCategory(Install4JPropertyDescriptor.create(GROUP_PROPERTY, getBeanClass(), "Trustee",
                "The trustee for which the access right should be granted.")));
        addPropertyDescriptor(configureSidProperty(Install4JPropertyDescriptor.create(SID_OR_ACCOUNT_NAME_PROPERTY, getBeanClass(), "SID or Account Name",
                "The SID in String form or the account name for which the access right should be granted.")));
        addPropertyDescriptor(configureRightsCategory(Install4JPropertyDescriptor.create("read", getBeanClass(), "Read", "The right to read the object.")));
        addPropertyDescriptor(configureRightsCategory(Install4JPropertyDescriptor.create("write", getBeanClass(), "Write", "The right to write to the object.")));
        addPropertyDescriptor(configureRightsCategory(Install4JPropertyDescriptor.create("execute", getBeanClass(), "Execute", "The right to execute the object.")));
        addPropertyDescriptor(configureRightsCategory(Install4JPropertyDescriptor.create("all", getBeanClass(), "All", "All available rights.")));
    }

    // The SID field is only shown when the trustee is set to a custom SID or account name
    private Install4JPropertyDescriptor configureSidProperty(Install4JPropertyDescriptor descriptor) {
        descriptor.setParentProperty(GROUP_PROPERTY);
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            public boolean isVisible(Bean bean, Object parentValue) {
                // Enum constants are compared by identity. A null trustee gives false, so the
                // field stays hidden until SID_OR_ACCOUNT_NAME is chosen.
                return (WindowsGroup) parentValue == WindowsGroup.SID_OR_ACCOUNT_NAME;
            }
        });
        return descriptor;
    }

    private static Install4JPropertyDescriptor configureRightsCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Rights");
        return descriptor;
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // The trustee value is compared by identity with the enum constant. For any other trustee,
        // an empty SID field passes validation.
        Object windowsGroup = getPropertyValue(GROUP_PROPERTY, bean);
        if (windowsGroup == WindowsGroup.SID_OR_ACCOUNT_NAME)
            checkNotEmpty(SID_OR_ACCOUNT_NAME_PROPERTY, bean);
    }
}
