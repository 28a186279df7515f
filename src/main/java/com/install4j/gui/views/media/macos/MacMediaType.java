package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.BaseMediaPlatform;

/**
 * Base of the macOS installer media types; adds the 64-bit settings page.
 */
public abstract class MacMediaType extends BaseMediaPlatform {
    private Mac64BitStep folderOptionsPanel;

    protected MacMediaType(String title) {
        super(title);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        folderOptionsPanel = new Mac64BitStep(getWizard());
    }

    protected Mac64BitStep getFolderOptionsPanel() {
        return folderOptionsPanel;
    }
}
