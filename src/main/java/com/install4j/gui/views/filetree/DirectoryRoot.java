/*
 * Tree root for the installation directory. It shows the same root icon whether open or closed,
 * keeps the directory string it was built with, and reports an empty string as its default path
 * segment.
 */
package com.install4j.gui.views.filetree;

import com.install4j.gui.views.files.definition.FileTreeRenderer;

import javax.swing.Icon;

public class DirectoryRoot extends ExternalFolderNode {
    /**
     * Holds the same directory string passed to the superclass constructor, returned by
     * getDirectory2.
     */
    private String directory2;

    public DirectoryRoot(InstallerFileTree fileTree, boolean editable, String directory, boolean sort) {
        super(fileTree, editable, "Installation directory", directory, sort);
        this.directory2 = directory;
    }

    @Override
    public Icon getIcon() {
        return FileTreeRenderer.ICON_ROOT_INSTALLDIR;
    }

    @Override
    public Icon getClosedIcon() {
        return FileTreeRenderer.ICON_ROOT_INSTALLDIR;
    }

    @Override
    public Icon getOpenIcon() {
        return FileTreeRenderer.ICON_ROOT_INSTALLDIR;
    }

    public String getDirectory2() {
        return this.directory2;
    }

    @Override
    protected String getDefaultPathSegment() {
        return "";
    }
}
