package com.base.common.gui.tree;

import com.common.gui.swing.tree.CategoryNode;

/**
 * The root of a category tree, an unnamed category.
 */
public class RootTreeNode extends CategoryNode {

    public RootTreeNode() {
        super("");
    }
}
