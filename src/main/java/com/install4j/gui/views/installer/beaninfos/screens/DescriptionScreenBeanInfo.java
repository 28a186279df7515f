package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.ScreenBeanInfo;

/**
 * Base for standard screens that let the user choose from a list of items with descriptions.
 */
public abstract class DescriptionScreenBeanInfo extends ScreenBeanInfo {

    protected DescriptionScreenBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                                                                            boolean installedFilesRequired, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass, customizerClass);
    }
}
