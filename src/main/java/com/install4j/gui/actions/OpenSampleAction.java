/*
 * Variant of the open-project action whose chooser always starts in a fixed sample directory and
 * which records no folder afterwards. It relabels itself, uses the shared project icon, and clears
 * the inherited accelerator.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.io.File;

import javax.swing.Icon;

public class OpenSampleAction extends OpenProjectAction {

    private File directory;

    public OpenSampleAction(ProjectFrame frame, File directory) {
        super(frame);
        this.directory = directory;
        // Ctrl+O stays with Open Project.
        putValue(ACCELERATOR_KEY, null);
    }

    @Override
    protected String getName() {
        return "Open Sample Project";
    }

    @Override
    protected String getShortDescription() {
        return "Open a sample project";
    }

    @Override
    protected Icon getSmallIcon() {
        return Install4JUiSetup.projectIcon;
    }

    @Override
    protected Icon getLargeIcon() {
        return null;
    }

    @Override
    protected File getInitialDirectory() {
        // Fixed at construction, so every open starts in the same directory.
        return directory;
    }

    @Override
    protected void rememberDirectory(String path) {
    }
}
