/*
 * Builds the bean metadata for RunScriptAction: two script descriptors, both wrapped with
 * VisibilityHelper.allPlatforms, and a validator that requires the main script.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.control.RunScriptAction;

public class RunScriptActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    private static final String scriptKey = "script";
    private static final String rollbackScriptKey = "rollbackScript";

    public RunScriptActionBeanInfo() {
        super("Run script", "Runs a custom script. The script must return a boolean value. If it returns " +
                        "false, the installation will be canceled.", "Control", true, false,
                null, RunScriptAction.class);

        // The main script is declared with boolean.class as its return type, which matches the
        // action description: a false result cancels the installation.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(ScriptPropertyDescriptor.create(scriptKey, getBeanClass(), "Script",
                "The script that will be executed. The script must return a boolean value. If it returns " +
                        "false, the installation will be canceled.", boolean.class, null)));

        // The rollback script is declared with void.class. validateBean does not check it, so it
        // may stay empty.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(ScriptPropertyDescriptor.create(rollbackScriptKey, getBeanClass(), "Optional Rollback Script",
                "The script that will be executed in case of a rollback. The return type is void.", void.class, null)));
    }

    /**
     * Only the main script is required; the rollback script is optional.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(scriptKey, bean);
    }
}
