/*
 * Tree model that also holds the tree view and a change listener, which CheckableNode uses to
 * collapse nodes and report edits. setTree must be called before any node changes state.
 */
package com.install4j.gui.views.tree.model;

import com.common.ui.swing.tree.ExtendedTree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public abstract class ConfigTreeModel extends DefaultTreeModel {
    private ExtendedTree config;
    private TreeChangeListener listener;

    protected ConfigTreeModel(TreeNode treeNode, TreeChangeListener listener) {
        super(treeNode);
        this.listener = listener;
    }

    public ExtendedTree getTree() {
        return config;
    }

    public void setTree(ExtendedTree config) {
        this.config = config;
    }

    public TreeChangeListener getListener() {
        return listener;
    }

    /**
     * Returns true here, so every state change reaches the listener unless a subclass overrides
     * this.
     */
    public boolean isEditable() {
        return true;
    }
}
