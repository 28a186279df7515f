/*
 * Tree model for compiler variables that wraps each Variable in a VariableNode and reads the
 * Variable back out of a tree entry.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.variables3.VariableTreeModel;
import com.install4j.gui.views.variables3.VariableTreeNode;

public class CompilerVariableTreeModel extends VariableTreeModel<Variable> {
    public CompilerVariableTreeModel(CompilerVariablesPage masterPanel) {
        super(masterPanel);
    }

    @Override
    protected VariableNode createVariableNode(Object o) {
        // Callers must pass Variable objects; other types fail the cast.
        return new VariableNode((Variable)o);
    }

    @Override
    protected Variable createVariable(AbstractTreeEntry entry) {
        // The entry must be a VariableTreeNode, or the cast fails.
        return ((VariableTreeNode) entry).getVariable();
    }
}
