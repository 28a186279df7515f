/*
 * Resolves a project's classpath entries against the files the installer will contain rather than
 * against the disk. A private InstallerFileTree, filtered by the class, jar and zip extensions, is
 * reloaded from the files view's tree model whenever that model has changed since the last
 * resolve. Each archive, directory or archive-directory entry is looked up in that tree by its
 * path, and only entries found there are added to the result, with paths resolved through
 * ConfigPaths against the project.
 */
package com.install4j.config.launcher;

import com.base.config.AbstractConfig;
import com.base.config.classpath.ClasspathEntry;
import com.base.config.classpath.ClasspathResolver;
import com.base.util.ConfigPaths;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.files.definition.FileSetsTreeView;
import com.install4j.gui.views.filetree.FileTreeNode;
import com.install4j.gui.views.filetree.InstallerFileTree;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.shared.util.classpath.ArchiveClasspathEntry;
import com.shared.util.classpath.Classpath;
import com.shared.util.classpath.DirectoryClasspathEntry;
import com.shared.util.swing.ExtensionFileFilter;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ClasspathEntries extends ClasspathResolver {
    private static final String[] extensions = {"class", "jar", "zip"};

    private ProjectFrame gui;
    private InstallerFileTree fileTree;
    /**
     * Change time of the files model at the last reload; starting at Long.MIN_VALUE makes the
     * first resolve reload unless the model also reports that value.
     */
    private long lastRefresh = Long.MIN_VALUE;
    private FileFilter classpathFilter;

    public ClasspathEntries(ProjectFrame gui) {
        this.gui = gui;
        fileTree = new InstallerFileTree(gui, null, true, false);
        classpathFilter = new ExtensionFileFilter(extensions, "");
    }

    /**
     * Refreshes the tree before the base class walks the configs, so every add method looks nodes
     * up in a tree that reflects the current files.
     */
    @Override
    public Classpath resolve(List<AbstractConfig> configs) {
        refreshTree();
        return super.resolve(configs);
    }

    /**
     * An archive missing from the tree is skipped without notice; otherwise the node's file path
     * is resolved against the project.
     */
    @Override
    protected void addArchive(ClasspathEntry.Archive classpathEntry, Classpath entries) {
        FileTreeNode fileNode = findNode(new File(classpathEntry.getPath(false)));
        if (fileNode != null) {
            ArchiveClasspathEntry entry = new ArchiveClasspathEntry();
            entry.setPath(ConfigPaths.resolveFile(fileNode.getFile().getPath(), gui.getProject()).getPath());
            entries.add(entry);
        }
    }

    /**
     * A directory entry keeps the tree node itself, with the project-resolved "." as its base
     * directory, rather than a path.
     */
    @Override
    protected void addDirectory(ClasspathEntry.Directory classpathEntry, Classpath entries) {
        FileTreeNode fileNode = findNode(new File(classpathEntry.getPath(false)));
        if (fileNode != null) {
            DirectoryClasspathEntry entry = new DirectoryClasspathEntry();
            entry.setNode(fileNode);
            entry.setBaseDirectory(ConfigPaths.resolveFile(".", gui.getProject()));
            entries.add(entry);
        }
    }

    /**
     * Adds one archive entry for each direct child that is not a directory and whose name ends in
     * .jar or .zip, in any case; subdirectories are not searched. Example: children a.JAR, b.txt
     * and lib give only a.JAR.
     */
    @Override
    protected void addArchiveDirectory(ClasspathEntry.ArchiveDirectory classpathEntry, Classpath entries) {
        FileTreeNode fileNode = findNode(new File(classpathEntry.getPath(false)));
        if (fileNode != null) {
            int childCount = fileNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FileTreeNode child = (FileTreeNode) fileNode.getChildAt(i);
                File childFile = child.getFile();
                String childLowerCase = childFile.getName().toLowerCase();
                if (!childFile.isDirectory() && (childLowerCase.endsWith(".jar") || childLowerCase.endsWith(".zip"))) {
                    ArchiveClasspathEntry entry = new ArchiveClasspathEntry();
                    entry.setPath(ConfigPaths.resolveFile(childFile.getPath(), gui.getProject()).getPath());
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * The root must have a child that itself has a child, or getChildAt throws.
     */
    private FileTreeNode findNode(File file) {
        FileTreeNode root = (FileTreeNode) fileTree.getRoot();
        // "." stands for the first node two levels below the root
        if (file.getPath().equals(".")) {
            return (FileTreeNode) root.getChildAt(0).getChildAt(0);
        }
        FileTreeNode treeNode = findNodeFrom(file, root);
        if (treeNode == null) {
            // retry relative to the first node two levels below the root
            treeNode = findNodeFrom(file, (FileTreeNode) ((FileTreeNode) fileTree.getRoot()).getChildAt(0).getChildAt(0));
        }
        return treeNode;
    }

    /**
     * Walks one path element at a time with DirectoryClasspathEntry.splitPath and findChild; a
     * missing element ends the walk with null. When the split yields no elements, the start node
     * itself is returned.
     */
    private FileTreeNode findNodeFrom(File file, FileTreeNode startNode) {
        FileTreeNode treeNode = startNode;
        for (String pathElement : DirectoryClasspathEntry.splitPath(file)) {
            treeNode = (FileTreeNode) DirectoryClasspathEntry.findChild(treeNode, pathElement);
            if (treeNode == null)
                break;
        }
        return treeNode;
    }

    /**
     * Reloads only when the files model reports a later change time than the last reload. The
     * filter is set before loadNodes so the reload runs with it.
     */
    private void refreshTree() {
        FileSetsTreeView filesModel = gui.getViewManager().getView(FilesStep.class).getFileModel();
        long lastChangeTime = filesModel.getLastChangeTime();
        if (lastRefresh < lastChangeTime) {
            NamedTreeNode root = (NamedTreeNode) filesModel.getTreeModel().getRoot();
            fileTree.setFileFilter(classpathFilter);
            fileTree.loadNodes(root, false, null, true);
            lastRefresh = lastChangeTime;
        }
    }
}
