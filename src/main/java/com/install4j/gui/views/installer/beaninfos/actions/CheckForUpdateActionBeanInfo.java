/*
 * Describes the update check action, which stores an update descriptor loaded from a URL in an
 * installer variable, and validates its two properties. It extends DownloadActionBeanInfo instead
 * of ActionBeanInfo and hands it the same title, description, category, flags and action class.
 * The URL and the variable descriptors are added on top of whatever that base class defines.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.update.CheckForUpdateAction;

/**
 * Unlike most sibling actions, this one passes false as the second boolean to its base
 * constructor.
 */
public class CheckForUpdateActionBeanInfo extends DownloadActionBeanInfo implements BeanValidator {

    private static final String UPDATE_DESCRIPTOR_URL = "updateDescriptorUrl";
    private static final String VARIABLE = "variable";

    public CheckForUpdateActionBeanInfo() {
        super("Check for update", "Load the update descriptor from the a URL and save it to the a variable. If successful, the variable will contain an " +
                "instance of <tt>com.install4j.api.UpdateDescriptor</tt>", "Update", true, false, null, CheckForUpdateAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(UPDATE_DESCRIPTOR_URL, getBeanClass(), "Update descriptor URL", "The URL from which the update " +
                "descriptor for this project can be downloaded. The update descriptor file is automatically created when compiling the " +
                "project and can be found in the media output directory. The URL should start with <tt>http://</tt>, for testing purposes, " +
                "you can also use a file URL like <tt>file:/c:/test/updates.xml</tt>."));

        // setVariableValueClass declares UpdateDescriptor as the type held by the named variable,
        // and the fourth argument "variableName" gives the property its kind. The call is chained
        // because setVariableValueClass returns the descriptor.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE, getBeanClass(), "Variable",
                "The installer variable to which an instance of class <tt>com.install4j.api.UpdateDescriptor</tt> will be saved if the action is successful.",
                "variableName")
                .setVariableValueClass(UpdateDescriptor.class));

    }

    /**
     * The emptiness check comes before URL validation, so an empty URL is reported as empty
     * instead of reaching validateUrlProperty. The variable is checked last, after the URL has
     * passed both checks.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(UPDATE_DESCRIPTOR_URL, bean);

        // DescriptorUtil receives this bean info and the bean, so it can check the URL property's
        // value beyond mere presence.
        DescriptorUtil.validateUrlProperty(UPDATE_DESCRIPTOR_URL, this, bean);

        checkNotEmpty(VARIABLE, bean);
    }
}
