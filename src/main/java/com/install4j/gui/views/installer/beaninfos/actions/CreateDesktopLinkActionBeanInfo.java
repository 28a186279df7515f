/*
 * Describes the desktop link action's properties, requires a target and a name, and pre-fills the
 * name for new beans. Through BeanInitializer, initializeBean sets the name to a compiler variable
 * placeholder, so a freshly created bean already passes the name check in validateBean unless the
 * user clears it. Some descriptors are wrapped as Windows-only, one as Mac-only, and the rest
 * apply everywhere.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.desktop.CreateDesktopLinkAction;

public class CreateDesktopLinkActionBeanInfo extends ActionBeanInfo implements BeanValidator, BeanInitializer {

    private static final String FILE = "file";
    private static final String NAME = "name";

    private static final String MAC_SINGLE_BUNDLE_TARGET = "macSingleBundleTarget";
    private static final String ALL_USERS = "allUsers";
    private static final String WIN_ICON_FILE = "winIconFile";
    private static final String ARGUMENTS = "arguments";
    private static final String DESCRIPTION = "description";
    private static final String START_IN = "startIn";

    public CreateDesktopLinkActionBeanInfo() {
        super("Add a desktop link", "Create a link on the desktop to an installed executable or file. " +
                "This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null, CreateDesktopLinkAction.class);
        // Unlike the dock action, no condition expression is given, so the third argument is null.
        setAssociatedConfirmation("${i18n:CreateDesktopIcon}", null, null);

        addPropertyDescriptor(FilePropertyDescriptor.create(FILE, getBeanClass(), "Target file",
                "The installed file or executable for which a link will be created on the desktop", FileSelectionMode.FILES_AND_DIRECTORIES));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(NAME, getBeanClass(), "Name", "The name of the desktop icon"));

            // The all-users, icon, tooltip and working-directory descriptors are all wrapped as
            // Windows-only. Only the working directory restricts selection, to directories.
            addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(ALL_USERS, getBeanClass(), "Create for all users", "If the desktop link should be created for " +
                    "all users. If unselected, the link will be created for the current user only. If a \"Create program group\" screen is present, the " +
                    "\"Create shortcuts for all users\" check box will override this property.")));

            addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(WIN_ICON_FILE, getBeanClass(), "Icon file", "An optional different icon (*.ico) for the " +
                    "link on Windows.")));

            addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(DESCRIPTION, getBeanClass(), "Tooltip description", "An optional description for Windows that will be " +
                    "displayed in the tooltip.")));

            addPropertyDescriptor(VisibilityHelper.windowsOnly(FilePropertyDescriptor.create(START_IN, getBeanClass(), "Start in", "An optional working directory for the " +
                    "started executable.", FileSelectionMode.DIRECTORIES_ONLY)));

        // The single-bundle option is the only Mac-only descriptor here.
        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(MAC_SINGLE_BUNDLE_TARGET, getBeanClass(), "Target is Single Bundle", "If selected and the media set is a single " +
                "bundle installer, the desktop icon will point to the bundle instead.")));

        // Arguments are left unwrapped, so the property is visible on every platform, even though
        // its help text names only Windows and Unix.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ARGUMENTS, getBeanClass(), "Arguments", "Optional arguments to the executable for Windows and Unix."));

    }

    /**
     * The target is checked before the name, so a bean missing both is reported for the target.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(FILE, bean);
        checkNotEmpty(NAME, bean);
    }

    /**
     * The cast assumes the bean is a CreateDesktopLinkAction and throws ClassCastException
     * otherwise. "${compiler:sys.fullName}" is stored as a literal placeholder, not resolved here.
     */
    public void initializeBean(Bean bean) {
        ((CreateDesktopLinkAction)bean).setName("${compiler:sys.fullName}");
    }
}
