package com.launcher.wizard.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File dialogs of the wizard.
 */
public class FileDialogs {
    private static File lastDirectory;

    /**
     * Lets the user choose an existing file. Returns null if the user cancelled. The dialog starts in
     * the directory of the previously chosen file.
     */
    public static File chooseOpenFile(Component parent) {
        JFileChooser fileChooser = new JFileChooser(lastDirectory);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = fileChooser.getSelectedFile();
        lastDirectory = file.getParentFile();
        return file;
    }
}
