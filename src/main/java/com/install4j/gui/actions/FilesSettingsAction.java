/*
 * Navigation action for the files section: it sets its label, tooltip and both icon sizes, and
 * returns FilesStep as the view that the SectionAction base asks the view manager to show.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.NavigationPanel;

import javax.swing.Action;
import javax.swing.Icon;

public class FilesSettingsAction extends SectionAction {
    /**
     * Public static icons, loaded once at class initialization and readable by other classes.
     */
    public static final Icon filesIcon = Install4JUiSetup.getIcon("files_16.png");
    public static final Icon filesLargeIcon = Install4JUiSetup.getIcon("files_32.png");

    public FilesSettingsAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.NAME, "Files");
        putValue(Action.SMALL_ICON, filesIcon);
        putValue("largeIcon", filesLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Switch to the files section");
    }

    @Override
    public Class<? extends NavigationPanel> getViewClass() {
        return FilesStep.class;
    }
}
