/*
 * Passes its constructor arguments to ActionBeanInfo and offers two helpers that add the free
 * space and file name descriptors. The constructor itself adds no properties, so a subclass
 * decides where these two appear by when it calls addCommonProperties and addTrailingProperties
 * relative to its own descriptors.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

/**
 * Base for actions that install files of the distribution tree. Subclasses place their own
 * properties between the common and the trailing properties.
 */
public abstract class AbstractInstallFilesActionBeanInfo extends ActionBeanInfo {
    /**
     * These names are passed with getBeanClass to each descriptor, so they refer to properties of
     * that bean class.
     */
    protected static final String CHECK_FREE_SPACE_PROPERTY = "checkFreeSpace";
    protected static final String SHOW_FILE_NAMES_PROPERTY = "showFileNames";

    protected AbstractInstallFilesActionBeanInfo(String displayName, String shortDescription, String category, boolean multipleInstancesSupported,
                                                                                             boolean installedFilesRequired, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, multipleInstancesSupported, installedFilesRequired, sortKey, beanClass);
    }

    protected void addCommonProperties() {
        addPropertyDescriptor(Install4JPropertyDescriptor.create(CHECK_FREE_SPACE_PROPERTY, getBeanClass(), "Check for free disk space",
                "If selected, the action fails before installing any file if there is not enough free disk space in the installation directory."));
    }

    protected void addTrailingProperties() {
        addPropertyDescriptor(Install4JPropertyDescriptor.create(SHOW_FILE_NAMES_PROPERTY, getBeanClass(), "Show file names",
                "If selected, the name of each installed file is shown in the detail message of the progress display."));
    }
}
