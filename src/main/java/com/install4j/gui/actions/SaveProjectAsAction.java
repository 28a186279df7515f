/*
 * Save-as action with placeholder icons for both sizes; the constructor sets label, tooltip and
 * icons, and each activation calls saveProjectAs(true) on the project window. Unlike
 * SaveProjectAction it never changes its own enabled state.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class SaveProjectAsAction extends BaseAction {
    private static final Icon saveAsSmallIcon = Install4JUiSetup.placeholderIcon;
    private static final Icon saveAsLargeIcon = Install4JUiSetup.placeholderIcon;

    private ProjectFrame mainWindow;

    public SaveProjectAsAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Save Project As");
        putValue(Action.SHORT_DESCRIPTION, "Save the current project to disk under a different name");
        putValue(Action.SMALL_ICON, saveAsSmallIcon);
        putValue("largeIcon", saveAsLargeIcon);
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.saveProjectAs(true);
    }
}
