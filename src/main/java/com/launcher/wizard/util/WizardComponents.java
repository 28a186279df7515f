package com.launcher.wizard.util;

import com.quavofen.page.FileChooserFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Components and file choosers shared by the wizards and dialogs.
 */
public class WizardComponents {

    private WizardComponents() {
    }

    /**
     * The small "..." button next to a file or directory field.
     */
    public static JButton createBrowseButton() {
        JButton button = new JButton("...");
        button.setMargin(new Insets(0, 4, 0, 4));
        button.setToolTipText("Browse");
        return button;
    }

    /**
     * Puts a field and a button into one row; the field takes the extra width.
     */
    public static JPanel createFieldWithButton(JComponent field, JComponent button) {
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.setOpaque(false);
        panel.add(field, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        return panel;
    }

    /**
     * Gives a field or button the font of the labels, so that rows of fields and labels line up.
     */
    public static void applyStandardStyle(JComponent component) {
        component.setFont(UIManager.getFont("Label.font"));
    }

    /**
     * Makes a button look like a tool bar button.
     */
    public static void makeToolButton(AbstractButton button) {
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setMargin(new Insets(1, 1, 1, 1));
    }

    public static File chooseDirectory(Component parent, File currentFile, String title) {
        return chooseDirectory(parent, currentFile, title, null);
    }

    /**
     * Lets the user choose a directory.
     *
     * @param currentFile the file or directory to start from, or null
     * @param chooser     the chooser to use, or null for a standard one
     * @return the directory, or null if the user cancelled
     */
    public static File chooseDirectory(Component parent, File currentFile, String title, JFileChooser chooser) {
        return chooseFile(parent, currentFile, title, null, null, chooser, JFileChooser.DIRECTORIES_ONLY, null);
    }

    /**
     * Lets the user choose a file with a chooser of the factory.
     *
     * @return the file, or null if the user cancelled
     */
    public static File chooseFile(Component parent, FileChooserFactory factory, String title, String[] extensions, String filterName) {
        return chooseFile(parent, null, title, extensions, filterName, factory.createFileChooser(false), JFileChooser.FILES_ONLY, null);
    }

    /**
     * Lets the user choose a file or directory.
     *
     * @param currentFile   the file or directory to start from, or null
     * @param extensions    the file name extensions to show, or null for all files
     * @param filterName    the description of the extensions
     * @param chooser       the chooser to use, or null for a standard one
     * @param selectionMode one of the JFileChooser selection modes
     * @param approveText   the text of the approve button, or null for "Open"
     * @return the file, or null if the user cancelled
     */
    public static File chooseFile(Component parent, File currentFile, String title, String[] extensions, String filterName, JFileChooser chooser, int selectionMode, String approveText) {
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(selectionMode);
        if (extensions != null && extensions.length > 0 && !(extensions.length == 1 && extensions[0].equals("*"))) {
            chooser.setFileFilter(new FileNameExtensionFilter(filterName, extensions));
        }
        if (currentFile != null) {
            File directory = currentFile.isDirectory() ? currentFile : currentFile.getParentFile();
            if (directory != null) {
                chooser.setCurrentDirectory(directory);
            }
        }
        int result = approveText == null ? chooser.showOpenDialog(parent) : chooser.showDialog(parent, approveText);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }
}
