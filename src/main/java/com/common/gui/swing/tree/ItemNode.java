package com.common.gui.swing.tree;

/**
 * A leaf of a category tree that stands for a selectable item.
 */
public class ItemNode<T> extends SelectionTreeNode {

    public ItemNode() {
    }

    public ItemNode(T item) {
        super(item);
    }

    @SuppressWarnings("unchecked")
    public T getItem() {
        return (T)getUserObject();
    }

    /**
     * The item handed out when this node is chosen; nodes that stand for a class create a new
     * instance here.
     */
    public Object createInstance() {
        return getItem();
    }

    /**
     * Text shown for the selected item; null if there is none.
     */
    public String getDescription() {
        return null;
    }
}
