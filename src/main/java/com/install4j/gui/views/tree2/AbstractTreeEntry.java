/*
 * Tree node base type for entry trees. By default it accepts no children, and every instance
 * compares equal to every other.
 */
package com.install4j.gui.views.tree2;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractTreeEntry extends DefaultMutableTreeNode implements Comparable {

    protected AbstractTreeEntry(Object userObject) {
        super(userObject);
    }

    public boolean canAcceptChild(AbstractTreeEntry entry) {
        return false;
    }

    public int indexOfChild(AbstractTreeEntry entry) {
        // children is null until a first child is added, so an empty node returns -1.
        return children == null ? -1 : children.indexOf(entry);
    }

    public int compareTo(Object o) {
        return 0;
    }

    public void applyConfig(com.install4j.config.ProjectConfig config, boolean compact) {
    }
}
