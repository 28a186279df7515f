/*
 * Navigation action for the build section: it sets its label, small and large icons and tooltip,
 * and names BuildStep as the view that the SectionAction base hands to the view manager when the
 * action fires.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.BuildStep;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class BuildSettingsAction extends SectionAction {
    private static final Icon buildIcon = Install4JUiSetup.getIcon("build_16.png");
    private static final Icon buildLargeIcon = Install4JUiSetup.getIcon("build_32.png");

    public BuildSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "Build");
        putValue(Action.SMALL_ICON, buildIcon);
        putValue("largeIcon", buildLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the build section");
    }

    /**
     * The SectionAction base calls this on every activation to pick the panel to show.
     */
    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return BuildStep.class;
    }
}
