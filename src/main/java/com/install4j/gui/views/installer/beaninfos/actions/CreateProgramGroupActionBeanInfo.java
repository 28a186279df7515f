/*
 * Describes the "Create program group" installer action to the editor: its name, help text,
 * category, and the properties it shows for Windows program groups and UNIX symlinks and menu
 * entries. The constructor registers the property descriptors in display order. Some descriptors
 * are tied to Windows or UNIX through VisibilityHelper, and some are nested under a boolean parent
 * through DescriptorUtil. The static addCategoryProperty helper is shared with the start menu
 * entry action, so both actions get the same categories descriptor. validateBean makes the link
 * directory required only when symlinks are enabled, and initializeBean gives new beans a
 * templated uninstaller menu name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.programgroup.ProgramGroupPanel2;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;

public class CreateProgramGroupActionBeanInfo extends ActionBeanInfo implements BeanValidator, BeanInitializer {

    /**
     * Property names the editor uses to find bean properties on CreateProgramGroupAction, so each
     * string must match a property of that class exactly.
     */
    private static final String programGroupNameProperty = "programGroupName";
    private static final String allUsersProperty = "allUsers";
    private static final String addUninstallerProperty = "addUninstaller";
    private static final String uninstallerMenuNameProperty = "uninstallerMenuName";
    private static final String linkDirectoryProperty = "linkDirectory";
    private static final String categoriesProperty = "categories";
    private static final String programGroupEntryConfigsProperty = "programGroupEntryConfigs";
    private static final String addDefaultLauncherLinksProperty = "addDefaultLauncherLinks";
    private static final String unixSymlinksProperty = "unixSymlinks";
    private static final String unixMenuEntriesProperty = "unixMenuEntries";
    private static final String failForSymlinksNotCreatedProperty = "failForSymlinksNotCreated";

    /**
     * Builds the categories descriptor for any bean info, registers it on that info and returns it
     * so the caller can decorate it further. A true createEntry marks it UNIX-only, because the
     * caller shows it at top level; the start menu entry action passes true. A false createEntry
     * leaves visibility to the caller; this class passes false and then nests the descriptor under
     * unixMenuEntries, which is already UNIX-only.
     */
    public static Install4JPropertyDescriptor addCategoryProperty(Install4JBeanInfo info, boolean createEntry) {
        Install4JPropertyDescriptor descriptor = Install4JPropertyDescriptor.create(categoriesProperty, info.getBeanClass(), "Application categories", "The freedesktop.org (KDE, GNOME) application categories used to determine the best place in the applications menu. Multiple categories can be separated by semicolons.");
        if (createEntry) {
            VisibilityHelper.unixOnly(descriptor);
        }
        // Registration happens here, not at the call site, so callers must not add the returned
        // descriptor a second time.
        info.addPropertyDescriptor(descriptor);
        return descriptor;
    }

    public CreateProgramGroupActionBeanInfo() {
        // The two true flags and null are handed to ActionBeanInfo unchanged, and
        // ProgramGroupPanel2 is passed as the final class argument.
        super("Create program group", "Create standard program group entries on Windows and freedesktop.org compatible UNIX desktops. This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null, CreateProgramGroupAction.class, ProgramGroupPanel2.class);


        // Windows-only descriptors come first; UNIX ones start with unixSymlinks.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(programGroupNameProperty, getBeanClass(), "Program group name", "The default value for the program group where the links will be created. If you leave this property empty, the links will be created at the top level.")));
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(allUsersProperty, getBeanClass(), "Create for all users", "If the program group is created for all users or only for the current user.  If the <tt>sys.programGroupAllUsers</tt> is set (typically by the \"Create program group\" screen), the variable value will override this property.")));
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(addUninstallerProperty, getBeanClass(), "Add uninstaller", "If the uninstaller should be added to the program group.")));
        // The menu name is nested under addUninstaller because it matters only when the
        // uninstaller is added to the group.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(addUninstallerProperty, Install4JPropertyDescriptor.create(uninstallerMenuNameProperty, getBeanClass(), "Uninstaller menu name", "The name in the program group that will be used for the uninstaller.")));
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(unixSymlinksProperty, getBeanClass(), "Create symlinks", "If symbolic links for all relevant launchers (those with \"menu integration\" enabled) should be created on UNIX.")));
        // Both the link directory and the fail flag hang off unixSymlinks, and validateBean
        // requires the directory only when that flag is on.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(unixSymlinksProperty, Install4JPropertyDescriptor.create(linkDirectoryProperty, getBeanClass(), "Directory for links", "The default value for the directory in which links for all relevant launchers (those with \"menu integration\" enabled) will be created on UNIX.")));
        addPropertyDescriptor(DescriptorUtil.withParentProperty(unixSymlinksProperty, Install4JPropertyDescriptor.create(failForSymlinksNotCreatedProperty, getBeanClass(), "Fail if symlinks are not created", "If selected, the action will fail if the symlinks cannot be created. Usually this is due to missing write permissions which is a common condition, so that the action does not fail by default.")));
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(unixMenuEntriesProperty, getBeanClass(), "Create menu entries", "If menu entries should be created on freedesktop.org (KDE, GNOME) systems.")));
        // addCategoryProperty already registers the descriptor
        DescriptorUtil.withParentProperty(unixMenuEntriesProperty, addCategoryProperty(this, false));

        // For this descriptor and the next, create gets no label or help text; withHelp supplies
        // both.
        addPropertyDescriptor(DescriptorUtil.withHelp(
                Install4JPropertyDescriptor.create(addDefaultLauncherLinksProperty, getBeanClass(), "", ""),
                "Add default launcher links",
                "If generated launchers are placed into the program group automatically with their default menu integration properties. You can rename and move the default menu integrations in the program group entries tree. If you delete them, the default menu integration can be enabled again on the \"Executable info->Menu integration\" step of the launcher wizard."));
        addPropertyDescriptor(DescriptorUtil.withHelp(
                Install4JPropertyDescriptor.create(programGroupEntryConfigsProperty, getBeanClass(), "", ""),
                "Program group entries",
                "<p>On Windows, the entries in the program group tree will be created in the start menu by the installer. </p><p>The control buttons allow you to modify the contents of the list of program group entries. You can add new sub-folders and new file links." +
                        " In the edit dialog, you have to fill in the <emph>display name</emph> of the program group entry" +
                        " as well" +
                        " as the <emph>target file</emph> for the of the program group link. This has to be a file or directory relative to the distribution root directory. Please note that if you select a directory as the target, it will not \"fly out\" in the program group, but a separate explorer window will be opened if the user clicks on it. To display all files in a directory, please add all of them as separate program group entries.</p>" +
                        "<p>Optionally, you can specify an <emph>icon</emph> that is used for this program group entry. The icon file must point to an <screen>*.ico</screen> file. If the file name is relative, it is interpreted as relative to the project file. If you do not specify an icon, the default icon is determined by the system.</p>"));

        // Links the action to the standard program group screen by class name.
        setAssociatedScreen(StandardProgramGroupScreen.class.getName());
        // Places the customizer ahead of the property list in the editor.
        setCustomizerPlacement(CustomizerPlacement.BEFORE_PROPERTIES);
        // By default the action runs only while the boolean variable sys.programGroupDisabled is
        // not true, so a screen can switch it off by setting that variable.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.programGroupDisabled\")");
    }

    /**
     * The cast assumes the editor passes only CreateProgramGroupAction beans to this bean info.
     * For example, with symlinks off, an empty link directory passes; with symlinks on, the same
     * bean fails the checkNotEmpty check.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        final CreateProgramGroupAction action = (CreateProgramGroupAction) bean;
        if (action.isUnixSymlinks()) {
            checkNotEmpty(linkDirectoryProperty, bean);
        }
    }

    /**
     * Runs for new beans and stores the i18n and compiler placeholders as literal text in the
     * uninstaller menu name, with sys.fullName as the message argument.
     */
    public void initializeBean(Bean bean) {
        ((CreateProgramGroupAction) bean).setUninstallerMenuName("${i18n:UninstallerMenuEntry(${compiler:sys.fullName})}");
    }
}
