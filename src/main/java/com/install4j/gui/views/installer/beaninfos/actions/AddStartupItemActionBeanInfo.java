/*
 * Describes the startup item action's properties and validates a configured bean of that action.
 * The constructor adds four descriptors in order. The executable descriptor is unwrapped and
 * accepts files and directories. VisibilityHelper wraps the entry name and the all-users flag as
 * Windows-only, and the hide flag as Mac-only. validateBean then requires both the executable and
 * the entry name to be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.desktop.AddStartupItemAction;

public class AddStartupItemActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * Property names shared by the descriptors and validateBean. Each is passed together with
     * getBeanClass(), so it refers to a property of AddStartupItemAction, and the same constant
     * must be used in both places for validation to target the displayed property.
     */
    private static final String EXECUTABLE = "executable";
    private static final String NAME = "name";
    private static final String ALL_USERS = "allUsers";
    private static final String HIDE = "hide";

    public AddStartupItemActionBeanInfo() {
        super("Add a startup executable on Windows and OS X",
                "Add an installed executable to the startup folder on Windows or to the login items on OS X so that it will be started automatically " +
                        "when the user logs in. This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true, null, AddStartupItemAction.class);

        addPropertyDescriptor(FilePropertyDescriptor.create(EXECUTABLE, getBeanClass(), "Startup executable",
                "The executable that should be started when the user logs in", FileSelectionMode.FILES_AND_DIRECTORIES));

        // Wrapping the created descriptor, rather than passing a flag, leaves the descriptor
        // itself unchanged and applies the platform restriction through VisibilityHelper.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(NAME, getBeanClass(), "Entry name",
                "The name of the entry in the startup folder")));

            addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(ALL_USERS, getBeanClass(), "Create for all users",
                    "If the startup item should be created for all users. If unselected, the link will be created for the current user only.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(HIDE, getBeanClass(), "Set the hide flag",
                "If the hide flag should be set for the login item.")));
    }

    /**
     * The checks run in sequence and either may throw, so when both properties are empty the
     * executable is the one reported.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(EXECUTABLE, bean);

            checkNotEmpty(NAME, bean);
    }

}
