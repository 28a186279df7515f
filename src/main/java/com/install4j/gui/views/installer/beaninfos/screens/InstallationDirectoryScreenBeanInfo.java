/*
 * Describes the standard screen for choosing the installation directory and adds the shared
 * chooser properties for it.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.ChooserPropertyDescriptors;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;

public class InstallationDirectoryScreenBeanInfo extends ScreenBeanInfo {
    /**
     * Kept in one field so that the same class is used both for the sort key and as the bean
     * class.
     */
    private static final Class screenClass = InstallationDirectoryScreen.class;

    public InstallationDirectoryScreenBeanInfo() {
        super("Installation location", "A screen where the user selects the installation directory.", "Standard screens", false, false,
                ScreenSorter.getSortKey(screenClass), screenClass);
        // Adds the chooser properties shared with other chooser screens, passing "installation
        // directory" as the subject.
        ChooserPropertyDescriptors.addChooserProperties(this, "installation directory", null, false);
    }
}
