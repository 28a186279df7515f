package com.common.gui.swing.tree;

import com.base.common.gui.tree.RootTreeNode;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a category tree: a root category with nested categories and items. Categories are
 * found or created by slash-separated paths whose last element names the item.
 */
public class TreeNodeModel extends DefaultTreeModel {

    public TreeNodeModel() {
        super(new RootTreeNode());
    }

    /**
     * Returns the category for all but the last element of the path below the root, creating
     * missing categories. A path of one element gives the root.
     */
    public CategoryNode getFolderNode(String[] path) {
        return getChildFolderNode(path, (CategoryNode)root);
    }

    /**
     * Returns the category for all but the last element of the path below the given category,
     * creating missing categories.
     */
    public CategoryNode getChildFolderNode(String[] path, CategoryNode parent) {
        CategoryNode category = parent;
        for (int i = 0; i < path.length - 1; i++) {
            CategoryNode child = findCategory(category, path[i]);
            if (child == null) {
                child = addCategory(path[i], category);
            }
            category = child;
        }
        return category;
    }

    private CategoryNode findCategory(SelectionTreeNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            Object child = parent.getChildAt(i);
            if (child instanceof CategoryNode && name.equals(((CategoryNode)child).getName())) {
                return (CategoryNode)child;
            }
        }
        return null;
    }

    /**
     * Adds a new category to a parent after its existing categories and before its items.
     */
    public CategoryNode addCategory(String name, SelectionTreeNode parent) {
        CategoryNode category = new CategoryNode(name);
        int index = 0;
        while (index < parent.getChildCount() && parent.getChildAt(index) instanceof CategoryNode) {
            index++;
        }
        parent.insert(category, index);
        return category;
    }

    /**
     * Inserts a node among the children of a parent at the position given by the node order.
     */
    public void addNode(SelectionTreeNode node, SelectionTreeNode parent) {
        int index = 0;
        while (index < parent.getChildCount()) {
            Object child = parent.getChildAt(index);
            if (child instanceof SelectionTreeNode && node.compareTo((SelectionTreeNode)child) < 0) {
                break;
            }
            index++;
        }
        parent.insert(node, index);
    }
}
