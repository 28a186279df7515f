package com.install4j.gui.views.tree;

import com.install4j.gui.ProjectFrame;
import com.launcher.wizard.util.WizardComponents;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * File dialogs that start in the directory of the last project file. The open dialog uses the
 * project's file chooser, the create dialog a standard one, in which a new file name is typed.
 */
public class FileDialogs {

    /**
     * Returns the chosen existing file or null if the user cancelled.
     */
    public static File chooseFile(Component parent, ProjectFrame context, String title, String[] extensions, String filterName) {
        return WizardComponents.chooseFile(windowOf(parent), context.getProjectFile(), title, extensions, filterName,
                context.createFileChooser(false), JFileChooser.FILES_ONLY, null);
    }

    /**
     * Returns the file to be created or null if the user cancelled. A name without an extension gets
     * defaultExtension.
     */
    public static File createFile(Component parent, ProjectFrame context, String title, String[] extensions, String filterName,
                                                                String defaultExtension) {
        File file = WizardComponents.chooseFile(windowOf(parent), context.getProjectFile(), title, extensions, filterName,
                null, JFileChooser.FILES_ONLY, "Create");
        if (file != null && file.getName().indexOf('.') < 0 && defaultExtension != null) {
            file = new File(file.getParentFile(), file.getName() + "." + defaultExtension);
        }
        return file;
    }

    private static Window windowOf(Component parent) {
        return parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    }
}
