/*
 * Builds the bean metadata for SetVariableAction. It declares a script that may return any Object
 * and three settings that decide which variable receives the result and when. All four descriptors
 * are wrapped with VisibilityHelper.allPlatforms, and a validator requires the script and the
 * variable name.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.control.SetVariableAction;

public class SetVariableActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    private static final String scriptKey = "script";
    private static final String variableNameKey = "variableName";
    private static final String onlyIfUndefinedKey = "onlyIfUndefined";
    private static final String failIfNullKey = "failIfNull";

    public SetVariableActionBeanInfo() {
        super("Set a variable", "Sets a variable by running a custom script. The script can return any <tt>java.lang.Object</tt>.",
                "Control", true, false, null, SetVariableAction.class);

        // Declared with Object.class as its return type, unlike the boolean result
        // RunScriptActionBeanInfo requires, so any value, null included, can come back. According
        // to its description, failIfNull below decides whether a null result fails the action.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(ScriptPropertyDescriptor.create(scriptKey, getBeanClass(), "Script",
                "The script that will be executed. The script can return any <tt>java.lang.Object</tt>.", Object.class, null)));

        // The extra "variableName" argument matches the one on RunExecutableActionBeanInfo's
        // return-code property. The user types only the bare name, without the prefix or the
        // surrounding signs.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(variableNameKey, getBeanClass(), "Variable name",
                "The name of the variable that will be set. Enter the variable without the installer prefix " +
                        "and the percent signs.", "variableName")));

        // According to its description, this flag leaves a variable alone if it was already
        // defined, for example through -V or -varfile on the command line.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(onlyIfUndefinedKey, getBeanClass(), "Only if undefined",
                "The variable will only be set if it was previously undefined. This is useful for variables " +
                        "that your user can pass via <tt>-V</tt> or <tt>-varfile</tt> at the command line.")));

        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(failIfNullKey, getBeanClass(), "Fail if value is null",
                "If selected, the action will fail if a null value is returned from the script.")));
    }

    /**
     * Both script and variableName must be non-empty. onlyIfUndefined and failIfNull are flags and
     * are not checked.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(scriptKey, bean);
        checkNotEmpty(variableNameKey, bean);
    }
}
