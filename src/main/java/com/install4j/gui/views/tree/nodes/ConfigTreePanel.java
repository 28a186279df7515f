/*
 * Dialog that lets the user pick a config from a filterable tree and returns it on OK.
 * initComponents builds the model, wraps it in a filter field and builds the tree on the filter
 * field's display model. addListeners then wires double-click and selection handling, so the tree
 * must already exist. Each time the dialog hides, it stores the tree's state under the current
 * project file, and setConfig restores that state after reloading. Subclasses decide which configs
 * can be confirmed and whether the dialog may open.
 */
package com.install4j.gui.views.tree.nodes;

import com.base.model.ConfigObject;
import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.gui.swing.TreeUtil;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class ConfigTreePanel<M extends ConfigTreeModelBase<ProjectConfig>> extends BaseDialog implements TreeDisplayOptions {

    /**
     * Saved tree states keyed by project file; clearConfig empties this map.
     */
    private Map<File, TreeUtil.TreeState> filterStates = new HashMap<File, TreeUtil.TreeState>();

    private M treeModel;
    private ConfigTree tree;
    private JScrollPane scrollPane;
    private QuickTreeFilterField filterField;
    private ProjectConfig selectedConfig;


    protected ConfigTreePanel(DialogWindow dialogWindow) {
        super(dialogWindow);
    }

    protected ConfigTreePanel(FrameWindow frameWindow) {
        super(frameWindow);
    }

    protected abstract M createTreeModel();

    protected abstract boolean isActionable(ConfigObject configObject);

    protected abstract boolean canShowTree();

    public abstract boolean isIdVisible();

    /**
     * Reads the selection after setVisible returns; a cancelled dialog gives null.
     */
    public ConfigObject showAndGetSelection() {
        setVisible(true);
        if (!isCancelled())
            return getSelectedConfig();
        else
            return null;
    }

    /**
     * Builds on the filter field's display model, so filterField must be created first.
     */
    protected ConfigTree createTree() {
        return new ConfigTree(getFilteredTreeModel(), this);
    }

    protected FilterableTreeModel getFilteredTreeModel() {
        return filterField.getDisplayTreeModel();
    }

    protected M getTreeModel() {
        return treeModel;
    }

    protected ConfigTree getTree() {
        return tree;
    }

    protected JScrollPane getScrollPane() {
        return scrollPane;
    }

    protected QuickTreeFilterField getFilterField() {
        return filterField;
    }

    protected void setConfig(ProjectConfig newConfig) {
        selectedConfig = newConfig;
        // Reload creates new node objects, so the saved state is restored through PathMapper,
        // which matches nodes by label and ID rather than by identity.
        treeModel.reload(newConfig);
        tree.updateUI();

        if (newConfig != null) {
            TreeUtil.TreeState filterState = filterStates.get(newConfig.getProjectFile());
            if (filterState != null) {
                filterState.restore(tree, new ConfigTree.PathMapper());
            }
        }

        // OK enablement is recomputed because the reload may have changed the selection.
        updateButtons();
    }

    public void clearConfig() {
        filterStates.clear();
        setConfig(null);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        treeModel = createTreeModel();
        filterField = new QuickTreeFilterField(treeModel) {
            @Override
            public void applyFilter(String text) {
                super.applyFilter(text);
                // Any non-blank text expands every node so that matches are visible; text that is
                // empty after trimming runs collapseUnselected instead.
                if (text.trim().length() > 0) {
                    ConfigTreePanel.this.expandAll();
                } else {
                    ConfigTreePanel.this.collapseUnselected();
                }
            }
        };
        // Parents with no matches are hidden, and a matching node keeps all its children.
        filterField.setHideEmptyParentNode(true);
        filterField.setKeepAllChildren(true);
        tree = createTree();
        tree.setFullRowSelection(true);
        // The filter field is linked to the tree only after both exist.
        filterField.setTree(tree);
        scrollPane = new JScrollPane(tree);
    }

    private void expandAll() {
        // Visits every node, children before parents, and expands each path that is not already
        // expanded.
        Enumeration enumeration = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            TreePath treePath = new TreePath(node.getPath());
            if (!tree.isExpanded(treePath)) {
                tree.expandPath(treePath);
            }
        }
    }

    /**
     * Looks only at the root's direct children and collapses each one for which isCollapsible
     * returns false.
     */
    private void collapseUnselected() {
        TreePath selectionPath = tree.getSelectionPath();
        Enumeration enumeration = ((DefaultMutableTreeNode) tree.getModel().getRoot()).children();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            TreePath treePath = new TreePath(node.getPath());
            if (!isCollapsible(treePath, selectionPath)) {
                tree.collapsePath(treePath);
            }
        }
    }

    /**
     * Returns false when there is no selection or when the path is the selection itself; otherwise
     * it returns true only when the selection lies inside this path. For selection [root, A, x],
     * path [root, A] gives true and [root, B] gives false.
     */
    private boolean isCollapsible(TreePath treePath, TreePath selectionPath) {
        if (selectionPath == null) {
            return false;
        }
        if (treePath.equals(selectionPath)) {
            return false;
        }
        return treePath.isDescendant(selectionPath);
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click confirms only if the selected config is actionable, the same test
                // that enables OK.
                if (e.getClickCount() == 2) {
                    if (isActionable(tree.getSelectedConfig())) {
                        doOk();
                    }
                }
            }
        });

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateButtons();
            }
        });
    }

    /**
     * Captures a fresh state of the tree on each call.
     */
    protected TreeUtil.TreeState getFilterState() {
        return tree.createSelectionState();
    }

    protected ConfigObject getSelectedConfig() {
        return tree.getSelectedConfig();
    }

    private void updateButtons() {
        getOkButton().setEnabled(isActionable(tree.getSelectedConfig()));
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing clears any previous filter first; when canShowTree is false, the dialog stays
        // hidden.
        if (visible) {
            filterField.setText("");
            if (!canShowTree()) {
                return;
            }
        } else {
            // Hiding needs selectedConfig to be set, because its project file is the key for the
            // stored state.
            filterStates.put(selectedConfig.getProjectFile(), getFilterState());
        }
        super.setVisible(visible);
    }
}
