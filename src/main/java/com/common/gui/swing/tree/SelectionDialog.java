/*
 * Builds a single-selection tree dialog over the model a subclass supplies, with an HTML
 * description pane below the tree, and hands out the item that was chosen. The listeners and
 * layout use the tree and pane that createComponents builds, so that method has to run before
 * addListeners and createContentPanel. Every selection change, and each time the dialog is shown,
 * goes through selectionChanged. That method enables OK only while an ItemNode is selected and
 * refreshes the description. selectBean reads the selection after setVisible returns and gives the
 * node's createInstance unless the dialog was cancelled.
 */
package com.common.gui.swing.tree;

import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog for choosing an item out of a tree of categories. The items are the ItemNodes of the
 * tree model; the description of the selected item is shown below the tree.
 */
public abstract class SelectionDialog<T> extends BaseDialog {
    private JTree tree;
    private JEditorPane descriptionPane;

    public SelectionDialog(FrameWindow owner) {
        super(owner);
    }

    public SelectionDialog(DialogWindow owner) {
        super(owner);
    }

    /**
     * The renderer of the tree.
     */
    public static class CellRenderer extends DefaultTreeCellRenderer {
        public CellRenderer() {
        }
    }

    protected abstract TreeNodeModel createTreeModel();

    protected CellRenderer createCellRenderer() {
        return new CellRenderer();
    }

    /**
     * The name of the items, for example "screen".
     */
    protected String getItemName() {
        return getTypeName();
    }

    protected String getTypeName() {
        return "item";
    }

    /**
     * Whether a property of the items is offered; subclasses that offer all properties return
     * true.
     */
    protected boolean acceptsProperty(String propertyName) {
        return false;
    }

    protected boolean showsDescription() {
        return false;
    }

    /**
     * Turns the description of an item into the text of the description pane.
     */
    protected String formatDescription(String description) {
        return description;
    }

    /**
     * Called when the selection changes; node is null if no item is selected.
     */
    protected void selectionChanged(ItemNode<T> node) {
        getOkButton().setEnabled(node != null);
        if (descriptionPane != null) {
            // An empty string is set when nothing is selected or the item has no description.
            // Moving the caret to 0 makes the pane show the start of the new text rather than the
            // old scroll position.
            descriptionPane.setText(node == null || node.getDescription() == null ? "" : formatDescription(node.getDescription()));
            descriptionPane.setCaretPosition(0);
        }
    }

    /**
     * Adds further components below the tree. The constraints have the next free row.
     */
    protected void addComponents(JPanel panel, GridBagConstraints constraints) {
        // The pane is always created in createComponents, but it is only added here when
        // showsDescription is true. With weighty 0.3 against the tree's 1, the pane takes about a
        // quarter of the extra height. The constraints are then reset to the row defaults, and
        // gridy advances so that any further rows go below.
        if (showsDescription()) {
            constraints.weighty = 0.3;
            constraints.fill = GridBagConstraints.BOTH;
            JScrollPane scrollPane = new JScrollPane(descriptionPane);
            scrollPane.setPreferredSize(new Dimension(100, 80));
            panel.add(scrollPane, constraints);
            constraints.weighty = 0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridy++;
        }
    }

    /**
     * Shows the dialog and returns the chosen item, or null.
     */
    @SuppressWarnings("unchecked")
    public T selectBean() {
        setVisible(true);
        ItemNode<T> node = getSelectedNode();
        // Gives null when the dialog was cancelled or when the selection is not an ItemNode, such
        // as a category. createInstance may hand out a new object on each call.
        return isCancelled() || node == null ? null : (T)node.createInstance();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        tree = new JTree(createTreeModel());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(createCellRenderer());
        // getRowCount grows as rows expand, so the loop also visits and expands the rows that each
        // expansion reveals. With the root hidden, expanding row 0 inserts its children at row 1
        // and onward, and the loop reaches those next, so the whole tree ends up open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        descriptionPane = new JEditorPane("text/html", "");
        descriptionPane.setEditable(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                selectionChanged(getSelectedNode());
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click on an item confirms the dialog; a double click on a category
                // leaves the tree's own handling alone.
                if (e.getClickCount() == 2 && getSelectedNode() != null) {
                    onOk();
                }
            }
        });
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(new JScrollPane(tree), constraints);
        constraints.gridy++;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        addComponents(panel, constraints);
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(panel, BorderLayout.CENTER);
        return wrapper;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Syncs the OK button and description with the current selection before showing, since
            // no selection event may have fired since the last show.
            selectionChanged(getSelectedNode());
        }
        super.setVisible(visible);
    }

    @Override
    protected int getDefaultWidth() {
        return 450;
    }

    @Override
    protected int getDefaultHeight() {
        return 500;
    }

    @SuppressWarnings("unchecked")
    private ItemNode<T> getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        // Categories are not ItemNodes, so a selected category counts as no selection.
        if (path != null && path.getLastPathComponent() instanceof ItemNode) {
            return (ItemNode<T>)path.getLastPathComponent();
        }
        return null;
    }
}
