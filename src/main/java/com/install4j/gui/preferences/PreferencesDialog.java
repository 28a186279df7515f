/*
 * Preferences dialog built on SettingsDialog: it supplies size, title and preferences file name
 * through overrides, calls initDialog in its constructor, and registers the appearance, updates
 * and startup pages in initSections.
 */
package com.install4j.gui.preferences;

import com.base.lib.swing.SettingsDialog;
import com.install4j.gui.ProjectFrame;

/**
 Dialog containing preferences for install4j
*/

public class PreferencesDialog extends SettingsDialog {
    private static final String PREFERENCES_FILE_NAME = "install4j.preferences";

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 480;

    public PreferencesDialog(ProjectFrame mainFrame) {
        super(mainFrame);
        initDialog();
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected String getPreferencesFileName() {
        return PREFERENCES_FILE_NAME;
    }

    @Override
    protected String getDialogTitle() {
        return "Preferences";
    }


    public ProjectFrame getMainWindow() {
        // The constructor passes a ProjectFrame to the base, and this cast expects it back as the
        // owner window; panels use it to reach main-window actions.
        return (ProjectFrame)getOwnerWindow();
    }

    @Override
    protected void initSections() {
        // Base sections come first, then the three pages in the order shown; the startup page
        // appears under the title Miscellaneous.
        super.initSections();
        addSection("Appearance", new AppearancePreferencesPanel(this));
        addSection("Updates", new UpdatesPreferencesPanel(this));
        addSection("Miscellaneous", new StartupPreferencesPanel(this));
    }

}
