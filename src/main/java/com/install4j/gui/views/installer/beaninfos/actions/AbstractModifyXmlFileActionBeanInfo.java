package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;

/**
 * Base for actions that modify installed XML files. They are listed in the "XML files" category.
 */
public abstract class AbstractModifyXmlFileActionBeanInfo extends ActionBeanInfo {

    protected AbstractModifyXmlFileActionBeanInfo(String displayName, String shortDescription, Class beanClass) {
        super(displayName, shortDescription, "XML files", true, true, null, beanClass);
    }
}
