/*
 * Navigation action for the media section: it sets its label, tooltip and both icon sizes, and
 * returns MediaStep as the view that the SectionAction base asks the view manager to show.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class MediaSettingsAction extends SectionAction {
    /**
     * Private static icons, loaded once at class initialization and shared by all instances.
     */
    private static final Icon mediaIcon = Install4JUiSetup.getIcon("media_16.png");
    private static final Icon mediaLargeIcon = Install4JUiSetup.getIcon("media_32.png");

    public MediaSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "Media");
        putValue(Action.SMALL_ICON, mediaIcon);
        putValue("largeIcon", mediaLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the media section");
    }

    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return MediaStep.class;
    }

}
