/*
 * Navigation action for the launchers section: it sets its label, tooltip and both icon sizes, and
 * returns LauncherStep as the view that the SectionAction base asks the view manager to show.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.LauncherStep;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class LaunchersSettingsAction extends SectionAction {
    /**
     * Private static icons, loaded once when the class initializes and shared by all instances.
     */
    private static final Icon launcherIcon = Install4JUiSetup.getIcon("launcher_16.png");
    private static final Icon launcherLargeIcon = Install4JUiSetup.getIcon("launcher_32.png");

    public LaunchersSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "Launchers");
        putValue(Action.SMALL_ICON, launcherIcon);
        putValue("largeIcon", launcherLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the launchers section");
    }

    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return LauncherStep.class;
    }
}
