package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.registry.AbstractRegistryAction;

/**
 * Base for the Windows registry actions. It registers the registry root constants, so that the
 * "registryRoot" property of the subclasses gets a choice of roots and can be saved.
 */
public abstract class AbstractRegistryActionBeanInfo extends ActionBeanInfo {

    protected AbstractRegistryActionBeanInfo(String displayName, String shortDescription, String category,
                                                                                     boolean multipleInstancesSupported, boolean installedFilesRequired, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, null, beanClass);
        DescriptorUtil.registerClasses(new Class[]{AbstractRegistryAction.RegistryRoot.class}, this);
    }
}
