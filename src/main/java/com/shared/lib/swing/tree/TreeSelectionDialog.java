package com.shared.lib.swing.tree;

import com.common.gui.swing.DialogWindow;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.ui.swing.BaseDialog;
import com.common.ui.swing.tree.ExtendedTree;
import com.shared.core.swing.FrameWindow;
import com.shared.gui.util.tree.QuickSearchTree;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that lets the user pick a value from a category tree. The leaves of the tree are
 * DataNodes; OK is enabled while one is selected, and a double-click on one confirms the dialog.
 */
public abstract class TreeSelectionDialog<T> extends BaseDialog {

    private TreeNodeModel model;
    private ExtendedTree tree;
    private JScrollPane scrollPane;

    protected TreeSelectionDialog(FrameWindow owner) {
        super(owner);
    }

    protected TreeSelectionDialog(DialogWindow owner) {
        super(owner);
    }

    /**
     * Creates the model of the tree.
     */
    protected abstract TreeNodeModel createRootNode();

    protected CellRenderer createCellRenderer() {
        return new CellRenderer();
    }

    /**
     * The name of one item, for example "variable".
     */
    protected String getItemName() {
        return "item";
    }

    protected String getTreeTitle() {
        return "Available " + getItemName() + "s";
    }

    /**
     * If true, typing in the tree searches the node texts.
     */
    protected boolean isSearchable() {
        return false;
    }

    /**
     * If true, secondary texts are shown in a smaller font.
     */
    protected boolean isCompactMode() {
        return false;
    }

    protected boolean isMultiSelect() {
        return false;
    }

    public ExtendedTree getTree() {
        return tree;
    }

    public TreeNodeModel getModel() {
        return model;
    }

    /**
     * Shows the dialog and returns the selected value, or null if the dialog was cancelled.
     */
    public T showDialog() {
        setVisible(true);
        return isCancelled() ? null : getSelectedValue();
    }

    public T getSelectedValue() {
        DataNode<T> node = getSelectedNode();
        return node == null ? null : node.getValue();
    }

    @SuppressWarnings("unchecked")
    private DataNode<T> getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof DataNode) {
            return (DataNode<T>)path.getLastPathComponent();
        }
        return null;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setupComponents();
    }

    /**
     * Creates the model, the tree and its scroll pane.
     */
    protected void setupComponents() {
        model = createRootNode();
        tree = isSearchable() ? new QuickSearchTree(model) : new ExtendedTree(model);
        tree.setEditable(false);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(createCellRenderer());
        tree.getSelectionModel().setSelectionMode(isMultiSelect() ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
        ToolTipManager.sharedInstance().registerComponent(tree);
        scrollPane = new JScrollPane(tree);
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
                if (e.getClickCount() == 2 && getSelectedNode() != null) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null && path.getLastPathComponent() == getSelectedNode()) {
                        onOk();
                    }
                }
            }
        });
    }

    /**
     * Called when the selection changes, with the selected leaf or null.
     */
    protected void selectionChanged(DataNode<T> value) {
        updateButtons();
    }

    /**
     * Enables OK while a value is selected.
     */
    protected void updateButtons() {
        getOkButton().setEnabled(getSelectedValue() != null);
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[grow, fill][]"));
        JPanel treePane = new JPanel();
        layoutTree(treePane, scrollPane);
        panel.add(treePane);
        JPanel buttonPanel = createButtonPanel();
        if (buttonPanel != null && buttonPanel.getComponentCount() > 0) {
            panel.add(buttonPanel);
        }
        return panel;
    }

    /**
     * The row of buttons below the tree; it is shown only if it has components. Null for no row.
     */
    protected JPanel createButtonPanel() {
        return new JPanel(new MigLayout("insets 0, fillx", "[]", "[]"));
    }

    /**
     * Places the scroll pane of the tree into the given panel.
     */
    protected void layoutTree(JPanel pane, JScrollPane scrollPane) {
        pane.setLayout(new MigLayout("insets 0", "[grow, fill]", "[grow, fill]"));
        pane.add(scrollPane);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        selectionChanged(getSelectedNode());
    }

    @Override
    protected void focusPanel() {
        tree.requestFocusInWindow();
    }

    /**
     * Renders categories with folder icons and shows the tool tips of leaves.
     */
    public static class CellRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            setToolTipText(value instanceof DataNode ? ((DataNode)value).getToolTip() : null);
            return this;
        }
    }
}
