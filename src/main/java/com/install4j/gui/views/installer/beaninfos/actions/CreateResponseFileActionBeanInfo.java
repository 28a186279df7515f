/*
 * Describes the "Create a response file" action for the editor: a required file property and an
 * optional list of excluded variables. The constructor also names the screens where the installer
 * and uninstaller place the action by default, and validateBean rejects beans with no file set.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.misc.CreateResponseFileAction;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;

public class CreateResponseFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String fileProperty = "file";
    private static final String excludedVariablesProperty = "excludedVariables";

    public CreateResponseFileActionBeanInfo() {
        super("Create a response file", "Create a response file at an arbitrary location to save user input for subsequent installations. This file can be used with the <tt>-varfile</tt> command line option.", "Persistence of installer variables", true, false, null, CreateResponseFileAction.class);


        // FILES_ONLY limits the file chooser to files, since the action writes a single file.
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "File", "The response file that should be created. If it already exists, it will be overwritten.", FileSelectionMode.FILES_ONLY));
        // The list-format hint from DescriptorUtil is appended so the help text explains how to
        // enter multiple excluded variables.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(excludedVariablesProperty, getBeanClass(), "Excluded variables", "The variable that should be excluded from the response file. If empty all variables will be used." + DescriptorUtil.listItemsDescription("entries")));

        // The installer places this action on the finished screen, and the uninstaller places it
        // on the uninstall success screen.
        setInstallerTargetScreen(FinishedScreen.class.getName());
        setUninstallerTargetScreen(UninstallSuccessScreen.class.getName());
    }

    /**
     * The file is the only required property; an empty excluded list is allowed.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(fileProperty, bean);
    }

}
