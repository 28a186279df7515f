/*
 * Describes the action that runs the uninstaller of a previous installation, with properties for
 * the directory, an application ID check and the execution account. It also registers
 * ExecutionType, sets uninstall icons and targets the installation screen. As a SequenceValidator
 * it answers where a new instance is inserted, always index 0. It also answers which following
 * bean acts as a barrier: any InstallFilesAction.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanIcons;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.UninstallPreviousAction;
import com.install4j.runtime.beans.actions.misc.ExecutionType;
import com.install4j.runtime.beans.screens.InstallationScreen;

import java.util.List;

public class UninstallPreviousActionBeanInfo extends ActionBeanInfo implements SequenceValidator {

    private static final String installationDirectoryProperty = "installationDirectory";
    private static final String onlyIfSameApplicationIdProperty = "onlyIfSameApplicationId";
    private static final String executionTypeProperty = "executionType";

    public UninstallPreviousActionBeanInfo() {
        // Passes null as the category, unlike the other actions in this document, which pass a
        // category string.
        super("Uninstall previous installation", "Uninstalls the previous installation of this application in the selected installation directory.",
                null, true, false, null, UninstallPreviousAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(installationDirectoryProperty, getBeanClass(), "Installation directory",
                "The installation directory for which the uninstaller should be run. Leave empty for the current installation directory."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(onlyIfSameApplicationIdProperty, getBeanClass(), "Only if the same application ID is found",
                "If selected, the action will only be performed if the application ID found in the installation directory is the same as that of the currently executed installer."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(executionTypeProperty, getBeanClass(), "Execution account",
                "On Windows Vista or higher and Mac OS X, you can specify the type of account the uninstaller should use." +
                        "You have to add a 'Request privileges' action before this action if you want to run with admin rights." +
                        "<p>Please see the help topic on \"Elevation Of Privileges\" for more information."));
        // The class array holds ExecutionType alone, and it is registered with this bean info
        // through DescriptorUtil.
        DescriptorUtil.registerClasses(new Class[] {ExecutionType.class}, this);

        setIcons(BeanIcons.UNINSTALL_SMALL_ICON, BeanIcons.UNINSTALL_LARGE_ICON);
        setInstallerTargetScreen(InstallationScreen.class.getName());
    }

    /**
     * Ignores both arguments and always returns 0, so the proposed position is the start of the
     * list whatever beans it holds, including none.
     */
    public int getInsertIndex(Bean newBean, List allBeans) {
        return 0;
    }

    /**
     * Only bean2 is inspected and bean1 is ignored; the result is true exactly when bean2 is an
     * InstallFilesAction or a subclass of it, and false when bean2 is null.
     */
    public boolean isBarrier(Bean bean1, Bean bean2) {
        return (bean2 instanceof InstallFilesAction);
    }
}
