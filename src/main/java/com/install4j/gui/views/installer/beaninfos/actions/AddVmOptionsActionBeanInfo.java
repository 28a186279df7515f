/*
 * Describes the two properties of the VM options action, the target launcher and the options to
 * add, and validates that both are set. The help text for the options is assembled from a fixed
 * explanation plus a list description supplied by DescriptorUtil.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.misc.AddVmOptionsAction;

public class AddVmOptionsActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String LAUNCHER_ID = "launcherId";
    private static final String VM_OPTIONS = "vmOptions";

    public AddVmOptionsActionBeanInfo() {
        super("Add VM options", "Adds VM options for a launcher by modifying or creating a <tt>.vmoptions</tt> file or by changing the " +
                "Info.plist file. This action will be automatically reverted by the 'Uninstall files' action.",
                "Miscellaneous", true, true, null, AddVmOptionsAction.class);

        // The fourth argument "launcher" gives this property a kind beyond plain text, unlike the
        // three-argument descriptors. The file association action passes "nonServiceLauncher" in
        // the same position.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(LAUNCHER_ID, getBeanClass(), "Launcher",
                "The launcher that the VM options should be added for.", "launcher"));

        // The help text is built by concatenation: the fixed note on -D prefixes, followed by
        // whatever DescriptorUtil.listItemsDescription returns for "VM options".
        addPropertyDescriptor(Install4JPropertyDescriptor.create(VM_OPTIONS, getBeanClass(), "VM options", "The unquoted options that should be added. " +
                "Note that system property definitions must be prefixed with -D just as on the command line, e.g. -Dkey=value." +
                DescriptorUtil.listItemsDescription("VM options")));

    }

    /**
     * The launcher is checked before the options, so a bean with both empty is reported for the
     * launcher.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(LAUNCHER_ID, bean);
        checkNotEmpty(VM_OPTIONS, bean);
    }
}
