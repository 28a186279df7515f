/*
 * Describes the "Show URL" action to the editor: one URL text property, a target screen for both
 * the installer and the uninstaller, and a default condition. validateBean runs two checks on the
 * same property in order. The first is checkNotEmpty, and the second is the URL check from
 * DescriptorUtil.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.finish.ShowURLAction;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;

public class ShowURLActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final Class actionClass = ShowURLAction.class;

    private static final String urlSpecProperty = "urlSpec";

    public ShowURLActionBeanInfo() {
        super("Show URL", "Show a URL in the default browser. This action is intended to be placed on the \"Finish\" or " +
                "the \"Uninstallation success\" screen." +
                "<p>" +
                "If the main installation process has been elevated by the \"Request privileges\" action, this " +
                "action is pushed to the original process with limited rights. " +
                "Please see the help topic on \"Elevation Of Privileges\" for more information.", 
                "Final options", true, true, null, actionClass);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(urlSpecProperty, getBeanClass(), "URL", "The URL that will be shown."));

        setInstallerTargetScreen(FinishedScreen.class.getName());
        // Unlike the file action, this one also sets a target screen for the uninstaller side,
        // here the uninstall success screen.
        setUninstallerTargetScreen(UninstallSuccessScreen.class.getName());
        setDefaultConditionExpression("!context.isUnattended()");
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(urlSpecProperty, bean);
        // Placed after checkNotEmpty, so the emptiness check gets the first chance to reject the
        // value before the URL helper is called with the property name, this bean info and the
        // bean.
        DescriptorUtil.validateUrlProperty(urlSpecProperty, this, bean);
    }

}
