/*
 * Tree model that mirrors the owner tree's variable list as category nodes holding variable nodes.
 * populate builds the tree from the list. reset walks the tree in preorder and rebuilds the list
 * from its nodes, so the list order and each variable's category follow the tree. Labels for new
 * nodes and duplicate-name checks for renames are also handled here.
 */
package com.install4j.gui.views.variables3;

import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.NodeTreeModel;

import java.util.Enumeration;
import java.util.List;

public abstract class VariableTreeModel<V extends Variable> extends NodeTreeModel {

    protected VariableTreeModel(VariableTree<V> treePanel) {
        super(treePanel);
    }

    @Override
    protected VariableTree<V> getOwner() {
        return (VariableTree<V>) super.getOwner();
    }

    @Override
    public void populate() {
        // The root is cleared first, so repeated calls rebuild the tree instead of appending to
        // it; a null list leaves just the empty root.
        getRootNode().removeAllChildren();
        List<V> variables = getVariables();
        if (variables != null) {
            for (Variable variable : variables) {
                getNodeForPath(variable.getCategory(), true).add(createVariableNode(variable));
            }
        }

        // One structure-changed event for the root covers all added nodes, and everything is then
        // expanded.
        this.nodeStructureChanged(root);
        expandAll();
    }

    protected abstract VariableTreeNode<V> createVariableNode(Object userObject);

    protected abstract V createVariable(AbstractTreeEntry entry);

    @Override
    public void reset() {
        updateVariables(getVariables());
    }

    /**
     * Clears the given list in place and refills it. The nodes keep their own variables, so
     * clearing loses nothing. Each variable node is converted by createVariable, and its category
     * is set to the parent node's path text, joined with '/' and starting at depth 1.
     */
    public void updateVariables(List<V> variables) {
        variables.clear();
        Enumeration enumeration = getRootNode().preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            AbstractTreeEntry next = (AbstractTreeEntry) enumeration.nextElement();
            if (next instanceof VariableTreeNode) {
                V variable = createVariable(next);
                variable.setCategory(((NamedTreeNode) next.getParent()).getPathText(1, '/'));
                variables.add(variable);
            }
        }
    }

    public List<V> getVariables() {
        return getOwner().getVariableConfig().getVariables();
    }

    @Override
    protected String nodeLabel(Object userObject) {
        if (userObject == null) {
            return "New category";
        } else {
            String label = ((ConfigLookup)userObject).getName();
            if (label.isEmpty()) {
                return "variable";
            }
            return label;
        }
    }

    @Override
    protected String uniqueName(String baseName, int nameCount) {
        // The count is appended only from 2 on, so count 1 gives "variable" and count 3 gives
        // "variable3".
        return nameCount > 1 ? baseName + nameCount : baseName;
    }

    @Override
    protected AbstractTreeEntry createNode(String label, Object userObject) {
        if (userObject == null) {
            return new NamedTreeNode(label);
        } else {
            VariableTreeNode<V> result = createVariableNode(userObject);
            // Setting a label also renames the wrapped variable, because
            // VariableTreeNode.setUserObject writes the label into the variable's name.
            if (label != null) {
                result.setUserObject(label);
            }
            return result;
        }
    }

    @Override
    public boolean hasChildNamed(NamedTreeNode root, String name, Object obj) {
        // For variable renames, the search covers the whole tree rather than just the given root's
        // children, so names stay unique across categories. The variable being edited is skipped
        // by identity.
        if (obj != null) {
            Enumeration entryEnumeration = getRootNode().preorderEnumeration();
            while (entryEnumeration.hasMoreElements()) {
                AbstractTreeEntry next = (AbstractTreeEntry) entryEnumeration.nextElement();
                if (next instanceof VariableTreeNode) {
                    VariableTreeNode modentityTreeNode = (VariableTreeNode) next;
                    if (name.equals(modentityTreeNode.getVariable().getName()) && modentityTreeNode.getVariable() != obj) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return super.hasChildNamed(root, name, obj);
        }
    }
}
