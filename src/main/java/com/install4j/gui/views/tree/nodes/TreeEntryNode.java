package com.install4j.gui.views.tree.nodes;

import com.install4j.gui.views.tree2.AbstractTreeEntry;

/**
 * Leaf of an entry tree. The user object is the label that is shown and edited.
 */
public class TreeEntryNode extends AbstractTreeEntry {

    public TreeEntryNode(Object userObject) {
        super(userObject);
        setAllowsChildren(false);
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}
