/*
 * Describes the execute-launcher action to the installer editor. The constructor passes the
 * display name, help text and category to the superclass, then adds the launcher and arguments
 * property descriptors. It also presets the target screen, a confirmation text and a default
 * condition. validateBean then insists that a launcher is chosen.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.finish.ExecuteLauncherAction;
import com.install4j.runtime.beans.screens.FinishedScreen;

public class ExecuteLauncherActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    public ExecuteLauncherActionBeanInfo() {
        // BEAN_CLASS can be used inside this super(...) call only because it is static; instance
        // fields are not yet usable at this point.
        super("Execute launcher",
                "Execute an installed launcher and return immediately. " +
                        "This action is intended to be placed on the \"Finish\" screen. A confirmation " +
                        "can be added automatically to the \"Finish\" screen." +
                        "<p>If the main installation process has been elevated by the \"Request privileges\" " +
                        "action, this action is pushed to the original process with limited rights. Please see " +
                        "the help topic on \"Elevation Of Privileges\" for more information.",
                "Final options", true, true, null, BEAN_CLASS);

        // Each descriptor is created against getBeanClass(), so the property name string has to
        // name a property of ExecuteLauncherAction.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(LAUNCHER_ID_PROPERTY, getBeanClass(),
                "Launcher", "The launcher that will be executed. Service launchers are not shown.",
                "nonServiceLauncher"));

        // The help text is extended with the shared list-item note from
        // DescriptorUtil.listItemsDescription for "arguments".
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ARGUMENTS_PROPERTY, getBeanClass(),
                "Arguments", "The arguments passed to the launcher. Please note that in the " +
                "property sheet, arguments have to be separated by semicolons (;) and in the edit " +
                "dialog each argument starts on a new line." + DescriptorUtil.listItemsDescription("arguments")));

        setInstallerTargetScreen(FinishedScreen.class.getName());
        // The confirmation is stored as an unresolved expression string that nests the compiler
        // variable sys.fullName inside an i18n key; the two trailing arguments are null.
        setAssociatedConfirmation("${i18n:RunEntryExec(\"${compiler:sys.fullName}\")}", null, null);
        // The default condition is an expression string that is true only when
        // context.isUnattended() returns false.
        setDefaultConditionExpression("!context.isUnattended()");
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // Only launcherId is checked, so an empty arguments list passes validation.
        checkNotEmpty(LAUNCHER_ID_PROPERTY, bean);
    }

    private static final Class BEAN_CLASS = ExecuteLauncherAction.class;
    private static final String LAUNCHER_ID_PROPERTY = "launcherId";
    private static final String ARGUMENTS_PROPERTY = "arguments";
}
