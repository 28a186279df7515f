/*
 * Declares the single executable property of the dock action and rejects beans whose executable is
 * empty. The constructor also ties the action to a confirmation whose text comes from an i18n key
 * and whose third argument is the expression string "Util.isMacOS()".
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.desktop.AddToDockAction;

public class AddToDockActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String EXECUTABLE = "executable";

    public AddToDockActionBeanInfo() {
        super("Add an executable to the dock", "Add an installed executable to the dock on OS X. This action will be automatically reverted by " +
                "the 'Uninstall files' action.", "Desktop integration", true, true, null, AddToDockAction.class);
        // The message is passed as a ${i18n:...} placeholder and the Mac check as an expression
        // string, so neither is resolved in this constructor.
        setAssociatedConfirmation("${i18n:AddToDock}", null, "Util.isMacOS()");

        addPropertyDescriptor(FilePropertyDescriptor.create(EXECUTABLE, getBeanClass(), "Executable",
                "The executable that should be added to the dock.", FileSelectionMode.FILES_AND_DIRECTORIES));
    }

    /**
     * The only rule for this action is that the executable must be set.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(EXECUTABLE, bean);
    }
}
