/*
 * Static helpers that add the title and subtitle properties to a screen bean info and later check
 * that the title is filled in when the caller requires it.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beans.Bean;

/**
 * The title and subtitle properties of screens whose texts are configured by the user.
 */
public class CustomizableScreenUtil {
    private static final String titleProperty = "title";
    private static final String subTitleProperty = "subTitle";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private CustomizableScreenUtil() {
    }

    /**
     * Each flag adds one descriptor on its own; with both flags false, nothing is added.
     */
    public static void initBean(ScreenBeanInfo beanInfo, boolean withTitle, boolean withSubTitle) {
        if (withTitle) {
            beanInfo.addPropertyDescriptor(Install4JPropertyDescriptor.create(titleProperty, beanInfo.getBeanClass(), "Title",
                    "The title that is displayed at the top of the screen.", "html"));
        }
        if (withSubTitle) {
            beanInfo.addPropertyDescriptor(Install4JPropertyDescriptor.create(subTitleProperty, beanInfo.getBeanClass(), "Subtitle",
                    "The text that is displayed below the title.", "html"));
        }
    }

    /**
     * Only the title is ever checked, and only when titleRequired is true. The subtitle is never
     * validated.
     */
    public static void validateProperties(ScreenBeanInfo beanInfo, Bean bean, boolean titleRequired) throws BeanValidationException {
        if (titleRequired) {
            beanInfo.checkNotEmpty(titleProperty, bean);
        }
    }
}
