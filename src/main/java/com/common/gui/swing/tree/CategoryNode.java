package com.common.gui.swing.tree;

/**
 * A named folder of a category tree.
 */
public class CategoryNode extends SelectionTreeNode {

    public CategoryNode(String name) {
        super(name);
    }

    public String getName() {
        return (String)getUserObject();
    }
}
