/*
 * Adds the one property that form screens share, which decides whether the form sits in a scroll
 * pane.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;

/**
 * The properties of screens that hold a form of form components.
 */
public class FormScreenUtil {
    private static final String scrollableProperty = "scrollable";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private FormScreenUtil() {
    }

    /**
     * Adds only the scrollable descriptor and has no matching validation step.
     */
    public static void initBean(ScreenBeanInfo beanInfo) {
        beanInfo.addPropertyDescriptor(Install4JPropertyDescriptor.create(scrollableProperty, beanInfo.getBeanClass(), "Scrollable",
                "If selected, the form is placed in a scroll pane, so that all form components can be reached when the screen is too small. Form components that fill extra vertical space need a form that is not scrollable."));
    }
}
