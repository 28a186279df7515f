/*
 * Subclasses name a NavigationPanel class; activation asks the project window's view manager to
 * show it, passing the action itself, after clearing the status message unless StopBuildAction is
 * enabled.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.NavigationPanel;

import java.awt.event.ActionEvent;

/**
 Action that replaces the current panel with the specified panel in the main window.
*/

public abstract class SectionAction extends BaseAction {
    private ProjectFrame mainWindow;

    public SectionAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
    }

    public abstract Class<? extends NavigationPanel> getViewClass();

    public void actionPerformed(ActionEvent e) {

        // StopBuildAction starts disabled, so its enabled state decides whether the current status
        // message is kept.
        if (!mainWindow.getAction(StopBuildAction.class).isEnabled()) {
            mainWindow.clearStatusMessage();
        }

        mainWindow.getViewManager().showSection(getViewClass(), this);
    }
}
