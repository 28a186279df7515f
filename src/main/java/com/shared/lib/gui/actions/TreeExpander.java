package com.shared.lib.gui.actions;

import com.base.lib.swing.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

/**
 * Expands all nodes of a tree.
 */
public class TreeExpander extends BaseAction {

    private JTree tree;

    public TreeExpander(JTree tree) {
        this.tree = tree;
        putValue(NAME, "Expand All");
        putValue(SHORT_DESCRIPTION, "Expand all nodes of the tree");
    }

    public void actionPerformed(ActionEvent e) {
        // Expanding a row adds its children as rows below it, so they are reached by the loop.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
