/*
 * A file chooser filter that shows directories and files ending in ".install4j".
 */
package com.install4j.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and project files (*.install4j) in file choosers.
 */
public class ProjectFileFilter extends FileFilter {
    public static final String EXTENSION = ".install4j";

    public boolean accept(File file) {
        // The name is lower-cased first, so "Setup.INSTALL4J" matches too; directories pass so the
        // user can move through folders.
        return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
    }

    public String getDescription() {
        return "install4j project files (*" + EXTENSION + ")";
    }
}
