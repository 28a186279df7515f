/*
 * Describes the "Sleep" control action with a single millisecond property. validateBean accepts
 * any sleep time of zero or more.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.control.SleepAction;

public class SleepActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * Names the bean property that SleepAction exposes through getSleepTimeMs, which validateBean
     * calls directly instead of going through this name.
     */
    private static final String sleepTimeProperty = "sleepTimeMs";

    public SleepActionBeanInfo() {
        super("Sleep", "Sleep a specified number of milliseconds. This is useful to ensure that a progress screen " +
                "is displayed for at least a certain period of time.",
                "Control", true, false, null, SleepAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(sleepTimeProperty, getBeanClass(), "Sleep time", "The sleep time in milliseconds."));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // The cast assumes the bean is a SleepAction; any other bean type throws
        // ClassCastException here.
        SleepAction sleepAction = (SleepAction)bean;
        // Only negatives are rejected, so 0 passes and -1 fails.
        if (sleepAction.getSleepTimeMs() < 0) {
            throw new BeanValidationException("The sleep time must be a value of 0 or greater.");
        }
    }

}
