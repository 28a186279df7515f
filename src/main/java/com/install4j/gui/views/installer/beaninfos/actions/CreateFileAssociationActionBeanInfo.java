/*
 * Describes the file association action and links it to FileAssociationsScreen, whose checkbox
 * text and selection state come from the description and selected properties. The constructor adds
 * the shared properties with VisibilityHelper.allPlatforms, then the Windows-only ones, then the
 * Mac-only ones, and registers the Mac role type. validateBean requires only the shared extension,
 * description and launcher. The per-platform enable flags and icons are not checked.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.desktop.CreateFileAssociationAction;
import com.install4j.runtime.beans.actions.desktop.MacAssociationRole;
import com.install4j.runtime.beans.screens.FileAssociationsScreen;

public class CreateFileAssociationActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * The constants are grouped by where the descriptors appear: shared, Windows and Mac. The same
     * grouping sets each descriptor's visibility wrapper.
     */
    private static final String EXTENSION = "extension";
    private static final String DESCRIPTION = "description";

    private static final String LAUNCHER_ID = "launcherId";
    private static final String SELECTED = "selected";

    private static final String WINDOWS = "windows";
    private static final String WINDOWS_ICON_FILE = "windowsIconFile";

    private static final String WIN_ADDITIONAL_PARAMETERS = "winAdditionalParameters";

    private static final String MAC = "mac";
    private static final String MAC_ICON_FILE = "macIconFile";
    private static final String MAC_ROLE = "macRole";
    private static final String RESTART_FINDER = "restartFinder";

    public CreateFileAssociationActionBeanInfo() {
        super("Create a file association", "Create an association between a file extension and a launcher, so that " +
                "the launcher is invoked when the user double-clicks a file with the selected extension. <p>On Windows, if the application has not yet " +
                "been started, the arguments to the main method will contain the file name. Subsequent invocations and all invocations on Mac OS X can " +
                "be intercepted with the <tt>com.install4j.api.launcher.StartupNotification</tt> class. Only effective on Windows and Mac OS X. " +
                "This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null, CreateFileAssociationAction.class);

        // The shared properties are wrapped explicitly with allPlatforms, whereas the other bean
        // infos here simply leave such descriptors unwrapped.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(EXTENSION, getBeanClass(), "File extension",
                "The file extension for which the file association should be created. Must not include the leading dot.")));

        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(DESCRIPTION, getBeanClass(), "Description",
                "A description that is presented to the user as the text next to the corresponding checkbox in the \"File associations\" screen.")));

        // The fourth argument is "nonServiceLauncher", where the VM options action uses "launcher"
        // for its launcher property.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(LAUNCHER_ID, getBeanClass(), "Launcher",
                "The launcher that will be invoked when the file association is invoked by the user.", "nonServiceLauncher")));

        // Sets whether the checkbox for this association starts selected in the screen linked by
        // setAssociatedScreen below.
        addPropertyDescriptor(VisibilityHelper.allPlatforms(Install4JPropertyDescriptor.create(SELECTED, getBeanClass(), "Selected", "If the file association is selected in the \"File associations\" screen.")));

        // Enables the association on Windows; the Mac side uses its own flag, so the two platforms
        // are switched independently.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(WINDOWS, getBeanClass(), "Execute on Windows", "If the file association should be performed on Windows.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(WINDOWS_ICON_FILE, getBeanClass(), "Icon file for Windows",
                "An optional icon file (*.ico) for the file association on Windows. If empty, a default icon will be used.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(WIN_ADDITIONAL_PARAMETERS, getBeanClass(), "Additional parameters",
                "Optional additional parameters that will be passed to the executable in front of the file to be opened.")));

        // Enables the association on Mac OS X. It and the three Mac descriptors that follow are
        // wrapped with forMac.
        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(MAC, getBeanClass(), "Execute on Mac OS X", "If the file association should be performed on Mac OS X.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(MAC_ICON_FILE, getBeanClass(), "Icon file for Mac OS X",
                "An optional icon file (*.icns) for the file association on Mac OS X. If empty, a default icon will be used.")));

        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(MAC_ROLE, getBeanClass(), "Role",
                "The role the application can take for this file type.")));

        // Restarting Finder is the last descriptor added, so it appears after the role among the
        // Mac properties.
        addPropertyDescriptor(VisibilityHelper.forMac(Install4JPropertyDescriptor.create(RESTART_FINDER, getBeanClass(), "Restart Finder", "If true the Finder should be restarted at the end of the installation. " +
                "This might be necessary for the icon (and sometimes the association itself) to be picked up immediately. Note that users " +
                "might find this restart disruptive. Additionally, if you launch an application at the end of the installation, it can be hidden by Finder windows.")));

        // The screen is identified by its class name string, not by a class reference.
        setAssociatedScreen(FileAssociationsScreen.class.getName());

        // MacAssociationRole is registered as the type behind the role property.
        DescriptorUtil.registerClasses(new Class[]{MacAssociationRole.class}, this);
    }

    /**
     * The checks run in the order extension, description, launcher, so the first empty one in that
     * order is reported.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(EXTENSION, bean);
        checkNotEmpty(DESCRIPTION, bean);
        checkNotEmpty(LAUNCHER_ID, bean);
    }

}
