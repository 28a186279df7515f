/*
 * Describes the load-installer-variables action for the editor, with a package-name property and a
 * preference-root property. The package name is both prefilled and required. initializeBean writes
 * a compiler-variable expression into new beans, and validateBean rejects an empty package name.
 * PreferenceReadType is registered with this bean info through DescriptorUtil.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.LoadInstallerVariablesAction;
import com.install4j.runtime.beans.actions.registry.PreferenceReadType;

public class LoadInstallerVariablesActionBeanInfo extends ActionBeanInfo implements BeanValidator, BeanInitializer {

    public LoadInstallerVariablesActionBeanInfo() {
        super("Load installer variables from the Java preference store",
                "Load installer variables from the Java preference store that have been previously saved by the \"Save installer variables " +
                        "to the Java preference store\" action.",
                "Persistence of installer variables",
                true, false, null, LoadInstallerVariablesAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(PACKAGE_NAME_PROPERTY, getBeanClass(), "Package name",
                "The name of the package node in the preference store where the installer variables should be loaded from. " +
                        "By default, this is set to the application ID."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PREFERENCE_READ_TYPE_PROPERTY, getBeanClass(), "Preference root",
                "If you want to load the installer variables for the current user, all users, or first read the settings for all users " +
                "and then override with the user-specific settings."));

        // Registers PreferenceReadType, the type imported for the preferenceReadType property,
        // with this bean info.
        DescriptorUtil.registerClasses(new Class[]{PreferenceReadType.class}, this);
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the package name is enforced; preferenceReadType has no check here.
        checkNotEmpty(PACKAGE_NAME_PROPERTY, bean);
    }

    /**
     * The value is stored as the literal expression "${compiler:sys.applicationId}", not resolved
     * here. Because of it, a freshly initialized bean already passes the packageName check in
     * validateBean.
     */
    public void initializeBean(Bean bean) {
        ((LoadInstallerVariablesAction) bean).setPackageName("${compiler:sys.applicationId}");
    }

    private static final String PACKAGE_NAME_PROPERTY = "packageName";
    private static final String PREFERENCE_READ_TYPE_PROPERTY = "preferenceReadType";
}
