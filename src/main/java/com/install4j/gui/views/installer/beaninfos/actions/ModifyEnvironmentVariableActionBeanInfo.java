/*
 * Describes the Windows environment-variable action to the editor with six properties. The
 * revert-on-uninstallation option is wrapped by VisibilityHelper.windowsOnly. The
 * only-if-not-modified option is attached to it as a child property. ModifyStringType is
 * registered with this bean info, and validateBean requires a variable name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.misc.ModifyEnvironmentVariableAction;
import com.install4j.runtime.beans.actions.misc.ModifyStringType;

public class ModifyEnvironmentVariableActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    public ModifyEnvironmentVariableActionBeanInfo() {
        super("Modify an environment variable on Windows",
                "Sets, appends to, or prepends to an environment variable on Windows. This action can be automatically " +
                        "reverted by the 'Uninstall files' action.",
                "Miscellaneous", true, false, null, ModifyEnvironmentVariableAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(TYPE_PROPERTY, getBeanClass(),
                "Modification type", "Modification type"));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE_NAME_PROPERTY, getBeanClass(),
                "Variable name", "The name of the variable that should be modified."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(VALUE_PROPERTY, getBeanClass(),
                "Value", "The value to be set, appended or prepended."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(USER_SPECIFIC_PROPERTY, getBeanClass(),
                "User specific", "If the variable is user specific or system wide. This has no effect on Windows 9x."));

        // The descriptor is passed through VisibilityHelper.windowsOnly before it is added. Its
        // property name is also the parent name used by the next descriptor.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(REVERT_ON_UNINSTALLATION_PROPERTY, getBeanClass(),
                "Revert on uninstallation", "Revert the change automatically on uninstallation if this action is used " +
                "for an installer. This has no effect on Windows 9x.")));

        // This descriptor is kept in a local variable so that setParentProperty can be called on
        // it before it is added.
        Install4JPropertyDescriptor install4JPropertyDescriptor = Install4JPropertyDescriptor.create(REVERT_ONLY_IF_NOT_MODIFIED_PROPERTY, getBeanClass(),
                "Only if not modified", "Revert the change only if the environment variable hss not been modified in the mean time. " +
                "This is mainly useful for the 'set' modification type.");
        // This links the descriptor to revertOnUninstallation, which was added just above; the
        // parent name must match that property's string exactly.
        install4JPropertyDescriptor.setParentProperty(REVERT_ON_UNINSTALLATION_PROPERTY);
        addPropertyDescriptor(install4JPropertyDescriptor);

        DescriptorUtil.registerClasses(new Class[]{ModifyStringType.class}, this);
    }

    /**
     * Only the variable name is required, so an empty value or an unset modification type still
     * passes.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(VARIABLE_NAME_PROPERTY, bean);
    }

    private static final String TYPE_PROPERTY = "type";
    private static final String VARIABLE_NAME_PROPERTY = "variableName";
    private static final String VALUE_PROPERTY = "value";
    private static final String USER_SPECIFIC_PROPERTY = "userSpecific";
    /**
     * This constant is shared by the windowsOnly descriptor and the child's setParentProperty
     * call, so renaming it changes both together.
     */
    private static final String REVERT_ON_UNINSTALLATION_PROPERTY = "revertOnUninstallation";
    private static final String REVERT_ONLY_IF_NOT_MODIFIED_PROPERTY = "revertOnlyIfNotModified";
}
