package com.common.gui.swing.checktree;

import com.ui.kit.nodes.DisplayNode;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree node with a check box. Trees show the check box in front of the node's icon and text,
 * and toggle it with the mouse or the space key if the node is selectable.
 */
public abstract class CheckTreeNode extends DefaultMutableTreeNode implements DisplayNode {

    private DefaultTreeModel model;

    protected CheckTreeNode(DefaultTreeModel model, Object userObject) {
        super(userObject);
        this.model = model;
    }

    /**
     * The model this node belongs to.
     */
    public DefaultTreeModel getModel() {
        return model;
    }

    public abstract boolean isChecked();

    /**
     * Sets the check state. noninteractive is true if the change was not made by the user on this
     * node directly.
     */
    public abstract void setChecked(boolean checked, boolean noninteractive);

    /**
     * If true, toggling this node also gives all nodes below it the same check state.
     */
    public boolean isCheckable() {
        return false;
    }

    /**
     * If false, the user cannot toggle the check box of this node.
     */
    public boolean isSelectable() {
        return true;
    }

    public Icon getIcon() {
        return null;
    }

    public Icon getOpenIcon() {
        return getIcon();
    }

    public Icon getClosedIcon() {
        return getIcon();
    }

    public String getText() {
        Object userObject = getUserObject();
        return userObject == null ? "" : userObject.toString();
    }

    /**
     * The value that is rendered as the node's label. By default this is the text.
     */
    public Object getValue() {
        return getText();
    }

    @Override
    public String toString() {
        return getText();
    }
}
