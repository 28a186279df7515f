/*
 * Describes the settings of actions that control a system service, such as starting or stopping
 * it. The service can be named in two ways: by a service launcher of the project, or by an
 * executable and a service name. The two fields for the second way hang under the launcher
 * property and are visible only while no launcher is chosen. validateBean checks all three
 * properties together, through DescriptorUtil, instead of requiring any single one of them.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;

public class AbstractControlServiceActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    private static final String LAUNCHER_ID_PROPERTY = "launcherId";
    private static final String EXECUTABLE_PROPERTY = "executable";
    private static final String SERVICE_NAME_PROPERTY = "serviceName";

    public AbstractControlServiceActionBeanInfo(String internalName, String name, String verb, Class beanClass) {
        // The category is fixed to "Services". The action is shown in the new action list, is not
        // experimental and has no explicit order.
        super(internalName, name, "Services", true, false, null, beanClass);

        // The verb is put into the description text, so with "stopped" it reads "The service
        // launcher that will be stopped.". The launcher field is offered on all platforms.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(
                Install4JPropertyDescriptor.create(LAUNCHER_ID_PROPERTY, getBeanClass(), "Service",
                        "The service launcher that will be " + verb + ".", "serviceLauncher")));
        addPropertyDescriptor(makeLauncherDependent(Install4JPropertyDescriptor.create(EXECUTABLE_PROPERTY, getBeanClass(),
                "Executable", "The service executable.")));
        addPropertyDescriptor(makeLauncherDependent(Install4JPropertyDescriptor.create(SERVICE_NAME_PROPERTY, getBeanClass(),
                "Name", "The name of the service.")));
    }

    // Executable and name are only shown when no service launcher is selected
    private Install4JPropertyDescriptor makeLauncherDependent(Install4JPropertyDescriptor descriptor) {
        descriptor.setParentProperty(LAUNCHER_ID_PROPERTY);
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            public boolean isVisible(Bean bean, Object parentValue) {
                return parentValue == null;
            }
        });
        return descriptor;
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // All three names and this bean info go to one helper call, which matches the two ways the
        // visibility rules let a user name the service.
        DescriptorUtil.checkOneOfNotEmpty(LAUNCHER_ID_PROPERTY, EXECUTABLE_PROPERTY, SERVICE_NAME_PROPERTY, bean, this);
    }
}
