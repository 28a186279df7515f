/*
 * Forms the base node of the installer file tree: a checkable, displayable entry with a name, an
 * optional source file, a directory flag and a file type. Its directory is recomputed on each
 * setParent from the path segments of the nodes above it, without the root. Subclasses shape the
 * resulting paths by overriding getPathSegment. InstallerFileTree reads these directories both to
 * decide initial check states and to write exclude patterns.
 */
package com.install4j.gui.views.filetree;

import com.ui.kit.nodes.DisplayNode;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.FileType;
import com.install4j.gui.views.tree.model.CheckableNode;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class FileTreeNode extends CheckableNode implements DisplayNode {

    public static Icon FILE_ICON = Install4JUiSetup.loadIcon("file_16.png");

    private String name;
    private File directory;
    private File file;
    private boolean isDirectoryNode;
    private FileType type;

    public static FileTreeNode createRoot(InstallerFileTree tree) {
        // The root's directory is the empty path; InstallerFileTree.isIncluded treats an empty or
        // "." parent path as top level and matches names there as they are.
        FileTreeNode root = new FileTreeNode(tree, "Installation directory", null, true, false, FileType.REGULAR);
        root.directory = new File("");
        return root;
    }

    public FileTreeNode(InstallerFileTree tree, String name, File file, boolean isDirectory, boolean checked, FileType type) {
        super(tree, checked);

        // An empty name is refused with an exception; such a node would add no segment to the
        // paths built in setParent.
        if (name.equals("")) {
            throw new RuntimeException();
        }

        this.name = name;
        this.file = file;
        isDirectoryNode = isDirectory;
        this.type = type;
    }

    public boolean isDirectory() {
        return isDirectoryNode;
    }

    public InstallerFileTree getFileTree() {
        return (InstallerFileTree) getModel();
    }

    @Override
    public Icon getIcon() {
        return isDirectoryNode ? Install4JUiSetup.FOLDER_ICON : FILE_ICON;
    }

    public FileType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        // Launcher entries get their type in brackets before the name, while other types show just
        // the name.
        return type.isLauncher() ? "[" + type.toString() + "] " + name : name;
    }

    public File getDirectory() {
        return directory;
    }

    public File getFile() {
        return file;
    }

    public String getPathSegment() {
        return name;
    }

    @Override
    public void setParent(MutableTreeNode newParent) {
        // The directory is recomputed only here, for this node alone, so a subtree attached later
        // keeps directories computed against its earlier ancestors.
        super.setParent(newParent);
        StringBuffer parentPath = new StringBuffer();
        TreeNode[] path = getPath();
        // Index 0 is the root and is skipped, and the path ends with this node, so the result
        // names this node itself. A DirectoryRoot with an empty getDirectory2 and any empty
        // segment add nothing. A separator follows each segment except the last, so folder "lib"
        // with this node "a.jar" gives "lib/a.jar" with the platform separator.
        for (int i = 1; i < path.length; i++) {
            FileTreeNode node = (FileTreeNode) path[i];
            if (node instanceof DirectoryRoot &&
                    ((DirectoryRoot) node).getDirectory2().length() == 0) {
                continue;
            }
            String pathSegment = node.getPathSegment();
            if (pathSegment.length() > 0) {
                parentPath.append(pathSegment);
                if (i < path.length - 1) {
                    parentPath.append(File.separatorChar);
                }
            }
        }
        // If nothing was added, as for a node directly under an unnamed directory root, the
        // directory becomes ".".
        if (parentPath.length() == 0) {
            parentPath.append(".");
        }
        directory = new File(parentPath.toString());
    }

    public boolean isFileSet() {
        return false;
    }
}
