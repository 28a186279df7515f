package com.shared.util.classpath;

import com.common.util.classpath.ClassPathEntry;
import com.ui.kit.nodes.DisplayNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A class directory on a class path. It is either a directory on disk, given by its path, or a
 * node of a distribution tree whose descendants are the files, with a base directory that
 * relative paths are resolved against.
 */
public class DirectoryClasspathEntry extends ClassPathEntry {
    private TreeNode node;
    private File baseDirectory;

    public TreeNode getNode() {
        return node;
    }

    public void setNode(TreeNode node) {
        this.node = node;
    }

    public File getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(File baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /**
     * The names of the path's elements from the top down, e.g. "lib/ext" gives "lib", "ext". "."
     * elements are left out.
     */
    public static List<String> splitPath(File file) {
        List<String> elements = new ArrayList<String>();
        File current = file;
        while (current != null) {
            String name = current.getName();
            if (name.length() > 0 && !name.equals(".")) {
                elements.add(0, name);
            }
            current = current.getParentFile();
        }
        return elements;
    }

    /**
     * The child of the node shown with the given name, or null.
     */
    public static TreeNode findChild(TreeNode node, String name) {
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            String childName = child instanceof DisplayNode ? ((DisplayNode) child).getText() : String.valueOf(child);
            if (name.equals(childName)) {
                return child;
            }
        }
        return null;
    }
}
