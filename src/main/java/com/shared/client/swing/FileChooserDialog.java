package com.shared.client.swing;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * The file chooser of the application.
 */
public class FileChooserDialog extends JFileChooser {

    public FileChooserDialog() {
    }

    /**
     * @param currentDirectory the directory shown first, or null for the user's default
     *                         directory
     */
    public FileChooserDialog(File currentDirectory) {
        super(currentDirectory);
    }

    /**
     * Shows a panel with further options beside the file list.
     */
    public void setOptionsPanel(JComponent optionsPanel) {
        setAccessory(optionsPanel);
    }
}
