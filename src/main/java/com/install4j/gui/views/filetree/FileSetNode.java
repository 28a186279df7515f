/*
 * Represents one file set at the top of the installer file tree; InstallerFileTree.buildTree
 * creates it for each file set entry of the source tree. Its own directory is fixed at
 * construction to the ".i4j_fileset_" path of the set name. Its empty path segment keeps that
 * prefix out of the directories that FileTreeNode.setParent builds for its descendants.
 */
package com.install4j.gui.views.filetree;

import com.install4j.config.files.FileType;
import com.install4j.gui.views.files.definition.FileTreeRenderer;

import java.io.File;

import javax.swing.Icon;

public class FileSetNode extends FileTreeNode {

    private String fileSetName;
    private File fileSetDirectory;

    /**
     * InstallerFileTree.isFileSetSelected compares exclude patterns with this same string, and
     * collectFileSets writes it back through getDirectory, so both sides stay consistent.
     */
    public static String getFileSetPath(String fileSetName) {
        return ".i4j_fileset_" + fileSetName;
    }

    public FileSetNode(InstallerFileTree tree, boolean selected, String name, String fileSetName) {
        super(tree, name, null, true, selected, FileType.REGULAR);
        this.fileSetName = fileSetName;
        this.fileSetDirectory = new File(getFileSetPath(fileSetName));
    }

    @Override
    public Icon getIcon() {
        return getFileSetIcon();
    }

    @Override
    public Icon getClosedIcon() {
        return getFileSetIcon();
    }

    @Override
    public Icon getOpenIcon() {
        return getFileSetIcon();
    }

    private Icon getFileSetIcon() {
        // An empty set name marks the default file set and selects the default icon.
        return fileSetName.length() == 0 ? FileTreeRenderer.ICON_FILESET_DEFAULT : FileTreeRenderer.ICON_FILESET_EXTRA;
    }

    public String getFileSetName() {
        return fileSetName;
    }

    @Override
    public File getDirectory() {
        return fileSetDirectory;
    }

    @Override
    public String getPathSegment() {
        return "";
    }

    @Override
    public boolean isFileSet() {
        return true;
    }

}
