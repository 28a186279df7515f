package com.shared.gui.util.tree;

import com.common.ui.swing.tree.ExtendedTree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.jidesoft.swing.TreeSearchable;

/**
 * A tree in which typing searches the texts of the visible nodes.
 */
public class QuickSearchTree extends ExtendedTree implements QuickSearchable {

    private TreeSearchable searchable;

    public QuickSearchTree(TreeModel model) {
        super(model);
        searchable = new TreeSearchable(this) {
            @Override
            protected String convertElementToString(Object element) {
                Object node = element instanceof TreePath ? ((TreePath)element).getLastPathComponent() : element;
                if (node instanceof DefaultMutableTreeNode) {
                    return getDisplayText((DefaultMutableTreeNode)node);
                }
                return super.convertElementToString(element);
            }
        };
    }

    /**
     * The text of a node that the search matches against.
     */
    protected String getDisplayText(DefaultMutableTreeNode node) {
        return String.valueOf(node);
    }

    /**
     * Opens the search popup without a typed character.
     */
    public void startQuickSearchFromAction() {
        requestFocusInWindow();
        searchable.showPopup("");
    }
}
