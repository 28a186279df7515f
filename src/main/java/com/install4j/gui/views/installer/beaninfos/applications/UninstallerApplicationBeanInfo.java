/*
 * Describes the uninstaller bean using only the executable and shared properties from its
 * superclass. It also sets its small and large icons, which are loaded once per class.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.Install4JUiSetup;
import com.install4j.runtime.beans.applications.UninstallerApplication;

import javax.swing.Icon;

public class UninstallerApplicationBeanInfo extends ApplicationWithPathBeanInfo {

    private static final Icon uninstallerSmallIcon = Install4JUiSetup.loadIcon("uninstall_16.png");
    private static final Icon uninstallerLargeIcon = Install4JUiSetup.loadIcon("uninstall_24.png");

    public UninstallerApplicationBeanInfo() {
        // Passing true lets the superclass add the shared descriptors right after the executable
        // ones.
        super("Uninstaller", "The uninstaller removes the installed application. If you do not wish to provide an uninstaller, " +
                "you can disable it.", UninstallerApplication.class, true);

        setIcons(uninstallerSmallIcon, uninstallerLargeIcon);
    }

}
