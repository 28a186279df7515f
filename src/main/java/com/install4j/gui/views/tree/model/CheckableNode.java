/*
 * Tree node with a check state that, once checked, is shown as a collapsed leaf. Each change goes
 * through the owning ConfigTreeModel, which collapses the node, notifies its listener and repaints
 * the row.
 */
package com.install4j.gui.views.tree.model;

import com.common.gui.swing.checktree.CheckTreeNode;
import com.install4j.Install4JUiSetup;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class CheckableNode extends CheckTreeNode {
    private boolean checked = false;

    protected CheckableNode(DefaultTreeModel model, boolean checked) {
        super(model, null);
        this.checked = checked;
    }

    @Override
    public Icon getClosedIcon() {
        return Install4JUiSetup.folderClosedIcon;
    }

    @Override
    public Icon getOpenIcon() {
        return Install4JUiSetup.folderOpenIcon;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    /**
     * A checked node reports itself as a leaf even when it has children, so it cannot be expanded
     * while checked.
     */
    @Override
    public boolean isLeaf() {
        return checked || super.isLeaf();
    }

    /**
     * Does nothing while the node has no model. An unchanged value returns before any collapse,
     * listener call or repaint, so repeated calls with the same value fire nothing. The model must
     * be a ConfigTreeModel whose tree has already been set.
     */
    @Override
    public void setChecked(boolean checked, boolean noninteractive) {
        if (getModel() == null)
            return;
        boolean modified = this.checked != checked;
        this.checked = checked;

        if (!modified)
            return;

        ConfigTreeModel model = getOwnerModel();
        if (checked) {
            model.getTree().collapsePath(new TreePath(getPath()));
        }

        if (model.isEditable()) {
            model.getListener().onTreeChanged();
        }
        model.nodeChanged(this);
        model.getTree().stopEditing();
    }

    /**
     * True when this node or any ancestor up to the root is checked; every node on the path must
     * be a CheckableNode or the cast fails.
     */
    public boolean hasCheckedPath() {
        TreeNode[] path = getPath();
        for (TreeNode treeNode : path) {
            if (((CheckableNode) treeNode).isChecked()) {
                return true;
            }
        }
        return false;
    }

    protected ConfigTreeModel getOwnerModel() {
        return (ConfigTreeModel) getModel();
    }
}
