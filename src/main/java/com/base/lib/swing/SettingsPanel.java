package com.base.lib.swing;

import javax.swing.JPanel;

/**
 * A section of a SettingsDialog.
 */
public abstract class SettingsPanel extends JPanel {
    private final SettingsDialog ownerDialog;

    public SettingsPanel(SettingsDialog ownerDialog) {
        this.ownerDialog = ownerDialog;
    }

    public SettingsDialog getOwnerDialog() {
        return ownerDialog;
    }

    /**
     * Shows the current values of the settings.
     */
    protected abstract void load();

    /**
     * Stores the values entered. Returns false if the input is invalid; the panel has told the user
     * why.
     */
    protected abstract boolean save();
}
