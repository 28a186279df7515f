/*
 * Stand-in for JIDE's com.jidesoft.tree.FilterableTreeModel (not in jide-oss): a view of another
 * TreeModel that shows only the nodes a filter text lets through. A node passes when its text
 * contains the filter text (ignoring case), when one of its descendants passes, when an ancestor
 * matched and all children of matches are kept, or, unless empty parents are hidden, when it is
 * not a leaf. Without filter text the view shows the whole tree.
 */
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FilterableTreeModel implements TreeModel {

    private static final int NODES_CHANGED = 0;
    private static final int NODES_INSERTED = 1;
    private static final int NODES_REMOVED = 2;
    private static final int STRUCTURE_CHANGED = 3;

    private final TreeModel actualModel;
    private final EventListenerList listeners = new EventListenerList();
    private String filterText = "";
    private boolean hideEmptyParentNode;
    private boolean keepAllChildren;
    private Map<Object, List<Object>> shownChildren;
    private Set<Object> shownNodes;

    public FilterableTreeModel(TreeModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changed(e, NODES_CHANGED);
            }

            public void treeNodesInserted(TreeModelEvent e) {
                changed(e, NODES_INSERTED);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                changed(e, NODES_REMOVED);
            }

            public void treeStructureChanged(TreeModelEvent e) {
                changed(e, STRUCTURE_CHANGED);
            }
        });
    }

    public TreeModel getActualModel() {
        return actualModel;
    }

    /**
     * Applies a new filter and tells the listeners that the whole tree changed.
     */
    void setFilter(String filterText, boolean hideEmptyParentNode, boolean keepAllChildren) {
        this.filterText = filterText == null ? "" : filterText.trim().toLowerCase();
        this.hideEmptyParentNode = hideEmptyParentNode;
        this.keepAllChildren = keepAllChildren;
        computeShownChildren();
        fireStructureChanged();
    }

    /**
     * Whether the filter lets the node through.
     */
    boolean isShown(Object node) {
        return shownChildren == null || node == getRoot() || shownNodes.contains(node);
    }

    private void changed(TreeModelEvent e, int type) {
        if (shownChildren == null) {
            forward(e, type);
        } else {
            computeShownChildren();
            fireStructureChanged();
        }
    }

    private void computeShownChildren() {
        Object root = actualModel.getRoot();
        if (filterText.length() == 0 || root == null) {
            shownChildren = null;
            shownNodes = null;
            return;
        }
        shownChildren = new IdentityHashMap<Object, List<Object>>();
        shownNodes = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        collect(root, false);
    }

    private boolean collect(Object node, boolean ancestorMatched) {
        boolean matched = String.valueOf(node).toLowerCase().contains(filterText);
        List<Object> children = new ArrayList<Object>();
        int count = actualModel.getChildCount(node);
        for (int i = 0; i < count; i++) {
            Object child = actualModel.getChild(node, i);
            if (collect(child, ancestorMatched || matched)) {
                children.add(child);
                shownNodes.add(child);
            }
        }
        shownChildren.put(node, children);
        return matched || (keepAllChildren && ancestorMatched) || !children.isEmpty()
                || (!hideEmptyParentNode && !actualModel.isLeaf(node));
    }

    public Object getRoot() {
        return actualModel.getRoot();
    }

    public Object getChild(Object parent, int index) {
        if (shownChildren == null) {
            return actualModel.getChild(parent, index);
        }
        return shownChildren.get(parent).get(index);
    }

    public int getChildCount(Object parent) {
        if (shownChildren == null) {
            return actualModel.getChildCount(parent);
        }
        List<Object> children = shownChildren.get(parent);
        return children == null ? 0 : children.size();
    }

    public boolean isLeaf(Object node) {
        return actualModel.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        actualModel.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (shownChildren == null) {
            return actualModel.getIndexOfChild(parent, child);
        }
        List<Object> children = shownChildren.get(parent);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) == child) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    private void fireStructureChanged() {
        Object root = getRoot();
        TreeModelEvent event = new TreeModelEvent(this, root == null ? null : new TreePath(root));
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(event);
        }
    }

    private void forward(TreeModelEvent e, int type) {
        TreeModelEvent event = new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren());
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            switch (type) {
                case NODES_CHANGED:
                    listener.treeNodesChanged(event);
                    break;
                case NODES_INSERTED:
                    listener.treeNodesInserted(event);
                    break;
                case NODES_REMOVED:
                    listener.treeNodesRemoved(event);
                    break;
                default:
                    listener.treeStructureChanged(event);
            }
        }
    }
}
