/*
 * Describes the installer application bean: the shared application properties plus two of its own,
 * one to suppress the initial progress dialog and one to log stderr to a file. It also sets the
 * small and large icons for this bean type.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.runtime.beans.applications.InstallerApplication;

import javax.swing.Icon;

public class InstallerApplicationBeanInfo extends ApplicationBeanInfo {


    public InstallerApplicationBeanInfo() {
        // The three-argument constructor adds the shared descriptors inside super, so the two
        // descriptors below are registered after them.
        super("Installer", "The installer is the sequence of screens and actions that are executed when the user " +
                "invokes the media file.", InstallerApplication.class);

        addPropertyDescriptor(applyExecutionOptionsCategory(Install4JPropertyDescriptor.create(suppressProgressDialog, getBeanClass(),
                "Suppress initial progress dialog",
                "If selected, the initial native progress dialog of the installer is not displayed.")));

        addPropertyDescriptor(applyWindowsCategory(Install4JPropertyDescriptor.create(createStderrLog, getBeanClass(), "Create log file for stderr output",
                "If selected, and output on stderr is detected, an file named error.log will be created next to the installer " +
                        "and all output to stderr will be redirected to that file.")));

        setIcons(installerSmallIcon, installerLargeIcon);
    }

    /**
     * Static fields are set when the class loads, before any constructor runs, so the icons and
     * property names are ready even though they are declared below the constructor.
     */
    private static final Icon installerSmallIcon =  Install4JUiSetup.loadIcon("install_16.png");
    private static final Icon installerLargeIcon = Install4JUiSetup.loadIcon("install_24.png");
    private static final String suppressProgressDialog = "suppressProgressDialog";
    private static final String createStderrLog = "createStderrLog";
}
