package com.common.gui.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a category tree. Nodes are ordered with categories first and then alphabetically by
 * their text.
 */
public class SelectionTreeNode extends DefaultMutableTreeNode implements Comparable<SelectionTreeNode> {

    public SelectionTreeNode() {
    }

    public SelectionTreeNode(Object userObject) {
        super(userObject);
    }

    public int compareTo(SelectionTreeNode other) {
        boolean category = this instanceof CategoryNode;
        boolean otherCategory = other instanceof CategoryNode;
        if (category != otherCategory) {
            return category ? -1 : 1;
        }
        return String.valueOf(this).compareToIgnoreCase(String.valueOf(other));
    }
}
