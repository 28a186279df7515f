/*
 * Passes every constructor argument unchanged to ActionBeanInfo and adds no property descriptors,
 * so subclasses define all their properties themselves.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;

/**
 * Base for actions that download from a URL.
 */
public abstract class DownloadActionBeanInfo extends ActionBeanInfo {

    protected DownloadActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                                                                     boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }
}
