package com.shared.client.swing;

import java.io.File;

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
}
