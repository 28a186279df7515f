/*
 * Stand-in for JIDE's com.jidesoft.tree.QuickTreeFilterField (not in jide-oss): a text field that
 * filters a tree model as the user types. The filtered view is getDisplayTreeModel(); the tree
 * set with setTree shows it and keeps those selected nodes that stay visible.
 */
package com.jidesoft.tree;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class QuickTreeFilterField extends JPanel {

    private final JTextField textField = new JTextField();
    private final FilterableTreeModel displayTreeModel;
    private JTree tree;
    private boolean hideEmptyParentNode;
    private boolean keepAllChildren;

    public QuickTreeFilterField(TreeModel treeModel) {
        super(new BorderLayout());
        displayTreeModel = new FilterableTreeModel(treeModel);
        add(textField, BorderLayout.CENTER);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                applyFilter(textField.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                applyFilter(textField.getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Filters the display model by the text.
     */
    public void applyFilter(String text) {
        TreePath[] selection = tree == null ? null : tree.getSelectionPaths();
        displayTreeModel.setFilter(text, hideEmptyParentNode, keepAllChildren);
        if (selection != null) {
            List<TreePath> kept = new ArrayList<TreePath>();
            for (TreePath path : selection) {
                if (isShown(path)) {
                    kept.add(path);
                }
            }
            tree.setSelectionPaths(kept.toArray(new TreePath[kept.size()]));
        }
    }

    private boolean isShown(TreePath path) {
        for (Object node : path.getPath()) {
            if (!displayTreeModel.isShown(node)) {
                return false;
            }
        }
        return true;
    }

    public FilterableTreeModel getDisplayTreeModel() {
        return displayTreeModel;
    }

    public JTree getTree() {
        return tree;
    }

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    /**
     * Whether parent nodes without any passing descendant are hidden; applies from the next filter.
     */
    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        this.hideEmptyParentNode = hideEmptyParentNode;
    }

    /**
     * Whether all descendants of a matching node stay visible; applies from the next filter.
     */
    public void setKeepAllChildren(boolean keepAllChildren) {
        this.keepAllChildren = keepAllChildren;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }
}
