/*
 * A chooser dialog over a tree that the subclass supplies. initComponents creates the tree with
 * its rows expanded and the description label. createContentPanel places the tree above the label.
 * getSelectedTemplate shows the dialog and returns the chosen ItemNode's item. Selection changes
 * and beforeShow both run updateSelection, which refreshes the description and enables OK only for
 * an acceptable ItemNode. Double-clicking a row confirms directly under the same rule.
 */
package com.ui.core.components.tree;

import com.common.gui.swing.DialogWindow;
import com.common.gui.swing.tree.ItemNode;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.ui.swing.BaseDialog;
import com.common.ui.swing.HtmlLabel;
import com.common.ui.swing.tree.ExtendedTree;
import com.shared.core.swing.FrameWindow;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that lets the user choose an item from a category tree, with the description of the
 * selected item below the tree. The leaves of the tree are ItemNodes.
 */
public abstract class TreeChooserDialog<T> extends BaseDialog {

    /**
     * The fields are set in initComponents and stay null before it runs.
     */
    private TreeNodeModel model;
    private ExtendedTree tree;
    private HtmlLabel descriptionLabel;

    protected TreeChooserDialog(FrameWindow owner) {
        super(owner);
    }

    protected TreeChooserDialog(DialogWindow owner) {
        super(owner);
    }

    protected abstract TreeNodeModel createTreeModel();

    /**
     * The name of one item, for example "application template".
     */
    protected abstract String getItemTypeName();

    /**
     * Returns true if the item with the given id may be chosen.
     */
    protected boolean isAcceptable(String id) {
        // The default accepts every item. The id passed in is the node's toString(), as
        // isSelectionAcceptable shows.
        return true;
    }

    protected ItemRenderer createRenderer() {
        return new ItemRenderer();
    }

    /**
     * When this returns true, the tree allows several disjoint paths, but getSelectionPath reads
     * back only the first one.
     */
    protected boolean isMultiSelect() {
        return false;
    }

    /**
     * Shows the dialog and returns the chosen item, or null if the dialog was cancelled.
     */
    public T getSelectedTemplate() {
        // Clearing first makes each showing start with no item selected, so beforeShow's
        // updateSelection disables OK.
        tree.clearSelection();
        setVisible(true);
        if (isCancelled()) {
            return null;
        }
        ItemNode<T> node = getSelectedNode();
        // A selected category node that is not an ItemNode also gives null.
        return node == null ? null : node.getItem();
    }

    @SuppressWarnings("unchecked")
    private ItemNode<T> getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof ItemNode) {
            return (ItemNode<T>)path.getLastPathComponent();
        }
        return null;
    }

    private boolean isSelectionAcceptable() {
        ItemNode<T> node = getSelectedNode();
        // Both OK and double-click use this check, so an id is only ever tested for an ItemNode.
        return node != null && isAcceptable(String.valueOf(node));
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        model = createTreeModel();
        tree = new ExtendedTree(model);
        tree.setEditable(false);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(createRenderer());
        tree.getSelectionModel().setSelectionMode(isMultiSelect() ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
        // getRowCount grows as rows expand, so the loop also reaches the rows it has just
        // revealed. Example: with categories at rows 0 and 1, expanding row 0 with 3 children
        // moves the second category to row 4, which is opened later, so every level ends up open.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        descriptionLabel = new HtmlLabel();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateSelection();
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Requiring a hit on a row keeps a double click on empty space from confirming the
                // selection.
                if (e.getClickCount() == 2 && tree.getPathForLocation(e.getX(), e.getY()) != null && isSelectionAcceptable()) {
                    onOk();
                }
            }
        });
    }

    private void updateSelection() {
        ItemNode<T> node = getSelectedNode();
        String description = node == null ? null : node.getDescription();
        // An empty string stands in for null, so the previous description is cleared.
        descriptionLabel.setText(description == null ? "" : description);
        getOkButton().setEnabled(isSelectionAcceptable());
    }

    @Override
    protected JComponent createContentPanel() {
        // Each component gets its own row in one column that fills the width. The tree's row takes
        // any extra height, and a paragraph gap separates it from the description.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]para[]"));
        // The plural just adds "s": "application template" gives "Available application
        // templates:".
        panel.add(new JLabel("Available " + getItemTypeName() + "s:"));
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(350, 300));
        panel.add(scrollPane);
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        // The minimum height of 50 keeps room for the description, so the layout doesn't jump as
        // the text changes.
        panel.add(descriptionLabel, "hmin 50");
        return panel;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // Brings the OK button and the description in line with the selection as the dialog opens,
        // even when no selection event has fired.
        updateSelection();
    }

    @Override
    protected void focusPanel() {
        // Focus goes to the tree so the arrow keys move the selection at once.
        tree.requestFocusInWindow();
    }

    /**
     * Renderer of the tree nodes.
     */
    public static class ItemRenderer extends DefaultTreeCellRenderer {
    }
}
