/*
 * Describes the "Show file" installer action to the editor. The constructor registers one
 * file-chooser property limited to files, then sets the target screen, a confirmation text and a
 * default condition. Later, validateBean checks that the file property is not empty. The single
 * property name constant ties the descriptor and the validation check to the same bean property.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.finish.ShowFileAction;
import com.install4j.runtime.beans.screens.FinishedScreen;

public class ShowFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * Passed as the last constructor argument, which binds this descriptor to ShowFileAction.
     */
    private static final Class actionClass = ShowFileAction.class;

    private static final String fileProperty = "file";

    public ShowFileActionBeanInfo() {
        super("Show file", "Show a file with the associated application. Usually, a text file or an " +
                "HTML file is appropriate. This action is intended to be placed on the \"Finish\" " +
                "screen. A confirmation can be added automatically to the \"Finish\" screen." +
                "<p>" +
                "If the main installation process has been elevated by the \"Request privileges\" action, this " +
                "action is pushed to the original process with limited rights. " +
                "Please see the help topic on \"Elevation Of Privileges\" for more information.", "Final options", true, true, null, actionClass);

        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "File",
                "The file that will be shown.", FileSelectionMode.FILES_ONLY));

        // The target screen is given as the class name string of FinishedScreen, not as the class
        // object.
        setInstallerTargetScreen(FinishedScreen.class.getName());
        setAssociatedConfirmation("${i18n:ShowReadmeCheck}", null, null);
        // The default condition is the negation of context.isUnattended(), so new instances of
        // this action are conditioned on the installer not running unattended.
        setDefaultConditionExpression("!context.isUnattended()");
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(fileProperty, bean);
    }
}
