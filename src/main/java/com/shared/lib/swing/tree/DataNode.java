package com.shared.lib.swing.tree;

import com.common.gui.swing.tree.SelectionTreeNode;

/**
 * A leaf of a category tree that carries a value.
 */
public abstract class DataNode<T> extends SelectionTreeNode {

    public DataNode() {
        setAllowsChildren(false);
    }

    public abstract T getValue();

    /**
     * The tool tip shown for this node, or null for none.
     */
    public String getToolTip() {
        return null;
    }
}
