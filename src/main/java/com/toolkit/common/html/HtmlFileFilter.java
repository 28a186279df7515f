package com.toolkit.common.html;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and HTML files in a file chooser.
 */
public class HtmlFileFilter extends FileFilter {

    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isDirectory() || name.endsWith(".html") || name.endsWith(".htm");
    }

    public String getDescription() {
        return "HTML files (*.html, *.htm)";
    }
}
