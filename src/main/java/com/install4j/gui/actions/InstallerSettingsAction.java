/*
 * Navigation action for the installer section: it sets its label, tooltip and both icon sizes, and
 * returns InstallerConfigPanel as the view that the SectionAction base asks the view manager to
 * show.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class InstallerSettingsAction extends SectionAction {

    /**
     * Public static icons, loaded once at class initialization and readable by other classes.
     */
    public static final Icon installerIcon = Install4JUiSetup.getIcon("installer_16.png");
    public static final Icon installerLargeIcon = Install4JUiSetup.getIcon("installer_32.png");

    public InstallerSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "Installer");
        putValue(Action.SMALL_ICON, installerIcon);
        putValue("largeIcon", installerLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the installer section");
    }

    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return InstallerConfigPanel.class;
    }
}
