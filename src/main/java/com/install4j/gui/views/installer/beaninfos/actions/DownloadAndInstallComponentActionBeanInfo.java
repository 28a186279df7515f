/*
 * Describes the action that downloads and installs one downloadable installation component after
 * file installation. It extends AbstractInstallFilesActionBeanInfo and places its own descriptors
 * around the base class's common and trailing property groups. The order of these calls sets the
 * order in which properties are added. The action gets its own small and large icons, and
 * validateBean requires a component to be chosen.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.DownloadAndInstallComponentAction;

import javax.swing.Icon;

public class DownloadAndInstallComponentActionBeanInfo extends AbstractInstallFilesActionBeanInfo implements BeanValidator {

    /**
     * Both icons are loaded once per class, when the class is initialized, and reused by every
     * instance.
     */
    private static final Icon smallIcon = Install4JUiSetup.loadIcon("component_install_16.png");
    private static final Icon largeIcon = Install4JUiSetup.loadIcon("component_install_24.png");

    private static final String componentIdProperty = "componentId";
    private static final String showProgressProperty = "showProgress";

    public DownloadAndInstallComponentActionBeanInfo() {
        // Unlike the other actions here, the category argument is null and both boolean flags are
        // false.
        super("Download and install component", "Download a specified downloadable component and install it. This action only works for installation components that have been marked as \"downloadable\" on the \"Options\" tab of the installation component configuration." +
                "<p><b>Note:</b> The \"Install Files\" action already downloads and installs all selected downloadable installation components." +
                "This action is intended for scenarios where an installation component has to be downloaded after the \"Install files\" action has run. For example, you could use this in a custom installer application to install optional files.",
                null, false, false, null, DownloadAndInstallComponentAction.class);


        // The extra trailing argument "downloadableComponent" is passed to create together with
        // the property name and texts.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(componentIdProperty, getBeanClass(), "Installation component", "The installation component to be downloaded. Only downloadable installation components are displayed", "downloadableComponent"));
        // The component comes first, then the base class's common properties, this action's
        // progress flag, and finally the base class's trailing properties.
        addCommonProperties();
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showProgressProperty, getBeanClass(), "Show progress", "If selected, and a progress bar is available on the current screen, the action will show its progress in the progress bar."));
        addTrailingProperties();

        // Sets the 16- and 24-pixel icons loaded above.
        setIcons(smallIcon, largeIcon);
    }

    /**
     * An unset component fails validation.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(componentIdProperty, bean);
    }
}
