/*
 * Navigation action for the general settings section: it sets its label, tooltip and both icon
 * sizes, and returns GeneralSettingsStep as the view that the SectionAction base asks the view
 * manager to show.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class GeneralSettingsAction extends SectionAction {

    /**
     * Public static icons, loaded once at class initialization and readable by other classes.
     */
    public static final Icon generalIcon = Install4JUiSetup.getIcon("general_16.png");
    public static final Icon generalLargeIcon = Install4JUiSetup.getIcon("general_32.png");

    public GeneralSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "General Settings");
        putValue(Action.SMALL_ICON, generalIcon);
        putValue("largeIcon", generalLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the general settings section");
    }

    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return GeneralSettingsStep.class;
    }
}
