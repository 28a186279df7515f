package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.MediaPlatform;

/**
 * Base of the macOS archive media types; adds the 64-bit settings page.
 */
public abstract class MacArchiveType extends MediaPlatform {
    private Mac64BitStep mac64BitStep;

    protected MacArchiveType(String title) {
        super(title);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        mac64BitStep = new Mac64BitStep(getWizard());
    }

    protected Mac64BitStep getMac64BitStep() {
        return mac64BitStep;
    }
}
