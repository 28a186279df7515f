/*
 * Describes the screen where the user picks the program group and, on UNIX, the link directory.
 * The constructor registers platform-specific properties, several of them nested under a check box
 * that enables them. It also ties the screen to the program group action and the installation
 * screen, and sets a default condition that is false for confirmed update installations.
 * initializeBean seeds the group name from a compiler variable, and validateBean demands a link
 * directory only when symlinks are on.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;

public class StandardProgramGroupScreenBeanInfo extends ScreenBeanInfo implements BeanValidator, BeanInitializer {
    /**
     * Used for both the sort key lookup and the bean class.
     */
    private static final Class screenClass = StandardProgramGroupScreen.class;

    /**
     * Property names of the screen bean; linkDirectory is also checked in validateBean.
     */
    private static final String allowUserChangeEnabledProperty = "allowUserChangeEnabled";
    private static final String allowUserChangeAllUsersProperty = "allowUserChangeAllUsers";
    private static final String programGroupEnabledProperty = "programGroupEnabled";
    private static final String programGroupNameProperty = "programGroupName";
    private static final String allUsersProperty = "allUsers";
    private static final String showWarningIfExistsProperty = "showWarningIfExists";
    private static final String unixSymlinksProperty = "unixSymlinks";
    private static final String linkDirectoryProperty = "linkDirectory";

    public StandardProgramGroupScreenBeanInfo() {
        super("Create program group", "A screen that allows the user to select the default program group. " +
                "This screen sets installer variables that influence \"Create program group\" and \"Create start menu " +
                "entry\" entry actions.",
                "Standard screens",
                false, false, ScreenSorter.getSortKey(screenClass), screenClass);

        // Wrapped as Windows-only; initializeBean later sets its value to
        // ${compiler:sys.fullName}.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(programGroupNameProperty,
                getBeanClass(),
                "Program group name",
                "The default value for the program group where entries for all relevant launchers (those with \"menu integration\" enabled) " +
                        "will be created. If the \"Create program group\" screen is present, the user can change this selection. " +
                        "If you leave this property empty, the links will be created at the top level." +
                        " The user selection will be saved to the variable <tt>sys.programGroupName</tt>.")));

        // UNIX-only switch that is the parent of the link directory and decides whether
        // validateBean requires that directory.
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(unixSymlinksProperty, getBeanClass(),
                "Create symlinks", "If symbolic links for all relevant launchers (those with \"menu integration\" enabled) " +
                "should be created on UNIX. If this property is deselected, the variable <tt>sys.programGroupDisabled</tt> will " +
                "be set to <tt>Boolean.TRUE</tt> in Linux/Unix installers.")));

        // Nested under the symlink switch, and checked for emptiness only when that switch is on.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(unixSymlinksProperty, Install4JPropertyDescriptor.create(linkDirectoryProperty,
                getBeanClass(),
                "Directory for links",
                "The default value for the directory in which links for all relevant launchers (those with \"menu integration\" enabled) " +
                        "will be created on UNIX." +
                        " The user selection will be saved to the variable <tt>sys.symlinkDir</tt>.")));

        // Offered on all platforms and acts as parent of the initially-enabled check box below.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(allowUserChangeEnabledProperty,
                getBeanClass(),
                "User can disable creation",
                "If the user can disable all program group actions that rely on a default program group, such as the " +
                        "\"Create standard program group action\"." +
                        " If the user disables program group creation, the variable <tt>sys.programGroupDisabled</tt> will be set to <tt>Boolean.TRUE</tt>.")));

        // Child of the previous property, giving the check box's default state.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(allowUserChangeEnabledProperty, Install4JPropertyDescriptor.create(programGroupEnabledProperty,
                getBeanClass(),
                "Initially enabled",
                "If the check box for enabling program group or launcher link creation should be selected by default.")));

        // Windows-only, and parent of the all-users default below.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(allowUserChangeAllUsersProperty,
                getBeanClass(),
                "User can change \"all users\"",
                "If the user can override the default value of the \"Create for all users\" property in the  " +
                        "\"Create standard program group\" action. " +
                        "The user selection will be saved to the variable <tt>sys.programGroupAllUsers</tt>.")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(allowUserChangeAllUsersProperty, Install4JPropertyDescriptor.create(allUsersProperty, getBeanClass(), "Initially selected", "If the \"Create for all users\" check box be selected by default.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(showWarningIfExistsProperty, getBeanClass(), "Show warning if program group exists",
                "If selected, a warning will be shown if the selected program group already exists.")));

        // Links this screen with CreateProgramGroupAction and InstallationScreen, both given by
        // fully qualified class name.
        setAssociatedAction(CreateProgramGroupAction.class.getName(), InstallationScreen.class.getName());

        // The expression is false whenever sys.confirmedUpdateInstallation is true.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.confirmedUpdateInstallation\")");
    }

    /**
     * Stores the placeholder text ${compiler:sys.fullName} itself as the group name; the cast
     * requires a StandardProgramGroupScreen bean.
     */
    @Override
    public void initializeBean(Bean bean) {
        ((StandardProgramGroupScreen) bean).setProgramGroupName("${compiler:sys.fullName}");
    }

    /**
     * With unixSymlinks on and linkDirectory empty, checkNotEmpty rejects the bean. With
     * unixSymlinks off, an empty directory passes, and no other property is checked.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        StandardProgramGroupScreen standardProgramGroupScreen = (StandardProgramGroupScreen) bean;
        if (standardProgramGroupScreen.isUnixSymlinks()) {
            checkNotEmpty(linkDirectoryProperty, bean);
        }
    }
}
