/*
 * Tree model for the variable selection dialog. reloadTree empties the root, calls the subclass's
 * populateTree, and reports that the whole structure changed. populateTree places variables under
 * folders built from their category through addVariables and addSystemVariables. The project and
 * the hide-system-variables flag come from the owning dialog.
 */
package com.install4j.gui.views.variables;

import com.common.gui.swing.tree.SelectionTreeNode;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.gui.swing.tree.CategoryNode;
import com.install4j.config.ProjectConfig;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.Variable;

import java.util.List;

public abstract class VariableTreeModel extends TreeNodeModel {

    private VariableSelectionPanel dialog;

    protected VariableTreeModel(VariableSelectionPanel dialog) {
        this.dialog = dialog;
    }

    public void reloadTree() {
        SelectionTreeNode root = (SelectionTreeNode)this.root;
        root.removeAllChildren();
        populateTree();
        nodeStructureChanged(root);
    }

    public void clearTree() {
        SelectionTreeNode root = (SelectionTreeNode)this.root;
        root.removeAllChildren();
        nodeStructureChanged(root);
    }

    protected abstract void populateTree();

    protected ProjectConfig getConfig() {
        return dialog.getConfig().getProject();
    }

    protected VariableSelectionPanel getDialog() {
        return dialog;
    }

    protected boolean isHideSystemVariables() {
        return getDialog().isHideSystemVariables();
    }

    protected void addVariables(List<? extends Variable> variables) {
        for (Variable variable : variables) {
            // For example, category "Paths" with name "home" gives "Paths/home", and the split
            // array, including the name as its last element, goes to getFolderNode.
            getFolderNode(getVariablePath(variable).split("/")).add(new VariableTreeNode(variable));
        }
    }

    protected void addSystemVariables(List<? extends ConfigLookup> systemVariables) {
        // Each call adds a "System variables" category under the root and puts all the given
        // variables inside it.
        CategoryNode systemVariablesNode = addCategory("System variables", (SelectionTreeNode)root);
        for (ConfigLookup systemVariable : systemVariables) {
            CategoryNode node = getChildFolderNode(getVariablePath(systemVariable).split("/"), systemVariablesNode);
            addNode(new VariableTreeNode(systemVariable), node);
        }
    }

    /**
     * Builds the trimmed category, a slash, then the name. A blank category gives just the name,
     * and slashes inside the category produce nested folders.
     */
    private String getVariablePath(ConfigLookup variable) {
        StringBuilder key = new StringBuilder(variable.getCategory().trim());
        if (key.length() > 0)
            key.append('/');
        key.append(variable.getName());
        return key.toString();
    }
}
