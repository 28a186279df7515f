/*
 * Builds the bean metadata for RequestPrivilegesAction. The constructor passes the action's
 * display name, description, category and bean class to super, then adds nine property descriptors
 * in three platform groups: four wrapped by VisibilityHelper.windowsOnly, four by
 * VisibilityHelper.forMac and one by VisibilityHelper.unixOnly. The Windows and Mac groups mirror
 * each other setting for setting and differ in the Win or Mac suffix of the property name and in
 * their wording. After the descriptors, it sets the installer and uninstaller target screens,
 * turns on the complementary startup link and registers ElevatedProcessType with this bean info.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.misc.ElevatedProcessType;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;

public class RequestPrivilegesActionBeanInfo extends ActionBeanInfo {
    public RequestPrivilegesActionBeanInfo() {
        // The arguments follow the pattern shared by the sibling action bean infos: display name,
        // description, category, two flags, null, and the action class. The descriptors below
        // refer back to that class through getBeanClass().
        super("Request privileges",
                "Requests configurable administrator privileges. On Windows Vista and higher and on OS X, the installer " +
                        "will be restarted with the requested privileges or a helper process will be created that can perform " +
                        "certain actions in a privileged context. When you restart the installer, you should not install files before this action." +
                        "<p>Please see the help topic on \"Elevation Of Privileges\" for a detailed discussion of this action.", "Miscellaneous", true, false, null, RequestPrivilegesAction.class);

        // The Windows group works as a unit. The two obtain flags, for admin and normal users,
        // decide whether elevation is tried at all. elevatedProcessTypeWin chooses between
        // restarting the installer and starting a helper process. failIfNotObtainedWin decides
        // whether a failed attempt cancels the installation, as the descriptor texts tell the
        // user.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create("obtainIfAdminWin", getBeanClass(), "Try to obtain full privileges if admin user",
                "If set and the user is an admin user with limited privileges on Vista and higher, the action will try to " +
                        "start a new process with full privileges.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create("obtainIfNormalWin", getBeanClass(), "Try to obtain full privileges if normal user",
                "If set and the user is a non-admin user, the action will either try to start a new process with " +
                        "full privileges on Vista and higher or fail on previous versions of Windows.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create("elevatedProcessTypeWin", getBeanClass(), "Obtain privileges for",
                "If an elevation should be performed, either the main installation process will be restarted and all actions " +
                        "will run elevated or an elevated helper process will be started that can execute particular actions (install service etc.) " +
                        "elevated in the further installation process.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create("failIfNotObtainedWin", getBeanClass(), "Show failure if requested privileges cannot be obtained",
                "If set and the privileges required above could not be obtained a failure message will be shown and the " +
                        "installation will be canceled.")));

        // The Mac group repeats the Windows group with property names ending in Mac. Each setting
        // exists once per platform under its own property name, so a change to the wording or to
        // the set of properties in one group usually has to be made in the other as well.
        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create("obtainIfAdminMac", getBeanClass(), "Try to obtain root privileges if admin user",
                "If set and the user is an admin user, the action will try to " +
                        "start a new process with root privileges. The user will have to enter his password.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create("obtainIfNormalMac", getBeanClass(), "Try to obtain root privileges if normal user",
                "If set and the user is a non-admin user, the action will try to " +
                        "start a new process with root privileges. The user will have to enter the password of an admin account.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create("elevatedProcessTypeMac", getBeanClass(), "Obtain privileges for",
                "If an elevation should be performed, either the main installation process will be restarted and all actions " +
                        "will run elevated or an elevated helper process will be started that can execute particular actions (install service etc.) " +
                        "elevated in the further installation process.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create("failIfNotObtainedMac", getBeanClass(), "Show failure if requested privileges cannot be obtained",
                "If set and the privileges required above could not be obtained a failure message will be shown and the " +
                        "installation will be canceled.")));

        // Unix gets only this single check-and-fail property; unlike the other two groups it has
        // no obtain flags and no process-type property.
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create("failIfNotRootUnix", getBeanClass(), "Show failure if current user is not root",
                "If set and the current user is not root a failure message will be shown and the installation will be canceled.")));

        // The installer and the uninstaller both point at the same "#startup" screen reference.
        // The value is a plain string, so a misspelling is not caught at compile time.
        setInstallerTargetScreen("#startup");
        setUninstallerTargetScreen("#startup");
        setComplementaryStartupLink(true);
        // ElevatedProcessType is the only class registered here, and this call runs after every
        // descriptor has been added.
        DescriptorUtil.registerClasses(new Class[]{ElevatedProcessType.class}, this);
    }

}
