/*
 * Common base for group bean infos. It stores the bean type that the group holds on the bean
 * descriptor, under the fixed contentBeanType key.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.config.beans.BeanType;

public abstract class GroupBeanInfo extends Install4JBeanInfo {
    public static final String contentBeanTypeKey = "contentBeanType";

    protected GroupBeanInfo(String title, String description, Class beanClass, BeanType beanType) {
        super(title, description, null, true, false, null, beanClass);

        getBeanDescriptor().setValue(contentBeanTypeKey, beanType);
    }

}
