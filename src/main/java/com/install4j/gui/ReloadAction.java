package com.install4j.gui;

import com.base.lib.swing.BaseAction;
import com.install4j.gui.actions.StopBuildAction;

import java.awt.event.ActionEvent;

/**
 * Reverts the project of a frame to its last saved version.
 */
public class ReloadAction extends BaseAction {
    private ProjectFrame frame;

    public ReloadAction(ProjectFrame frame) {
        this.frame = frame;
        putValue(NAME, "Reload Project");
        putValue(SHORT_DESCRIPTION, "Revert the project to the last saved version");
    }

    /**
     * A project can be reloaded once it has been saved, and not while a build is running.
     */
    public void update() {
        setEnabled(!frame.getProject().isNewProject() && !frame.getAction(StopBuildAction.class).isEnabled());
    }

    public void actionPerformed(ActionEvent e) {
        frame.loadProject(frame.getProject().getFilePath());
    }
}
