/*
 * Tree node that stands for a folder-like group named by a label string kept as its user object.
 * It always reports itself as a non-leaf and accepts only named children with its own label.
 * applyConfig passes down through the whole subtree.
 */
package com.install4j.gui.views.tree2;

import com.install4j.config.ProjectConfig;

import javax.swing.tree.TreeNode;

public class NamedTreeNode extends AbstractTreeEntry implements NamedNode {
    public NamedTreeNode(String label) {
        super(label);
    }

    public String getLabel() {
        return (String) getUserObject();
    }

    public void setLabel(String label) {
        setUserObject(label);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof NamedTreeNode) {
            // The other label is compared against this one, so sorting orders labels in reverse;
            // any other type compares as equal.
            return ((NamedTreeNode)o).getLabel().compareTo(getLabel());
        }
        return 0;
    }

    @Override
    public boolean canAcceptChild(AbstractTreeEntry configEntry) {
        return configEntry instanceof NamedTreeNode && ((NamedTreeNode)configEntry).getLabel().equals(getLabel());
    }

    /**
     * Joins the labels from index firstId onward, skipping leading nodes such as the root. For
     * example, root → "a" → "b" with firstId 1 and '/' gives "a/b". Every node from firstId on
     * must be a NamedTreeNode or the cast fails.
     */
    public String getPathText(int firstId, char separator) {
        StringBuffer sb = new StringBuffer();
        TreeNode[] path = getPath();
        for (int i = firstId; i < path.length; i++) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(((NamedTreeNode)path[i]).getLabel());
        }
        return sb.toString();
    }

    @Override
    public void applyConfig(ProjectConfig project, boolean remove) {
        // This node applies its own config before its children, visited in child order.
        super.applyConfig(project, remove);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            AbstractTreeEntry childAt = (AbstractTreeEntry) getChildAt(i);
            childAt.applyConfig(project, remove);
        }
    }
}
