/*
 * Checkbox tree model of project components, built from tree items in which folders nest their own
 * components. populate rebuilds every node from scratch and checks each node whose id is in the
 * given list. It then fires the structure change and expands the nodes through the attached tree
 * view. getSelectedIds walks the nodes back and returns the ids of the checked ones in pre-order.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.tree.FolderItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.tree.model.ConfigTreeModel;
import com.install4j.gui.views.tree.model.TreeChangeListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ComponentTree extends ConfigTreeModel {

    public ComponentTree(TreeChangeListener changeListener) {
        super(new DefaultMutableTreeNode(), changeListener);
    }

    public void populate(List<TreeItem> downloadableItems, List<String> includedIds) {
        // The constructor installs a fresh DefaultMutableTreeNode as root, so this cast holds.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;
        rootNode.removeAllChildren();
        addNodes(rootNode, downloadableItems, includedIds);
        // Fired after the children are replaced, so the view drops its old rows before expandAll
        // asks it to expand paths.
        nodeStructureChanged(rootNode);
        expandAll();
    }

    private void expandAll() {
        // Depth-first order visits children before parents, and each visited node's path is handed
        // to the view to expand; this needs a view set on the model.
        Enumeration nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            getTree().expandPath(new TreePath(node.getPath()));
        }
    }

    private void addNodes(DefaultMutableTreeNode parent, List<TreeItem> items, List<String> includedIds) {
        for (TreeItem item : items) {
            // The checked state comes from a linear contains lookup on includedIds, so an id
            // absent from the list yields an unchecked node.
            EntryTreeNode itemNode = new EntryTreeNode(this, item, includedIds.contains(item.getId()));
            parent.add(itemNode);
            if (item instanceof FolderItem) {
                addNodes(itemNode, ((FolderItem) item).getComponents(), includedIds);
            }

        }
    }

    public List<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<String>();
        collectSelectedIds(ids, (DefaultMutableTreeNode) root);
        return ids;
    }

    private void collectSelectedIds(ArrayList<String> ids, DefaultMutableTreeNode parent) {
        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            // Every child in a tree built by populate was added by addNodes as an EntryTreeNode,
            // so the cast holds.
            EntryTreeNode childNode = (EntryTreeNode) enumeration.nextElement();
            TreeItem childItem = childNode.getEntry();
            if (childNode.isChecked()) {
                ids.add(childItem.getId());
            }
            // Only folder items carry children, so recursion stops at every other item type.
            if (childItem instanceof FolderItem) {
                collectSelectedIds(ids, childNode);
            }
        }
    }
}
