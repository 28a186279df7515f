/*
 * Opens the project's file dialog filtered to PNG files when the image table asks for a file,
 * titled to ask for square images.
 */
package com.install4j.gui.views.icon;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileSelector;
import com.install4j.gui.views.tree.FileDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

public class PngChooser implements FileSelector {
    private static final String[] PNG_EXTENSIONS = new String[] {"png"};
    private Component parent;
    private ProjectFrame context;

    public PngChooser(Component parent, ProjectFrame context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public File chooseFile(ActionEvent actionEvent) {
        return FileDialogs.chooseFile(parent, context, "Choose a PNG image file with quadratic dimensions", PNG_EXTENSIONS, "PNG files");
    }

    @Override
    public File createNewFile(ActionEvent actionEvent) {
        // Always null, so this selector never creates a file.
        return null;
    }
}
