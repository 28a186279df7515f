/*
 * Maps between tree nodes and TypedVariable objects for PredefinedVariablesPanel: user objects are
 * wrapped in VariableTreeNode, and each node gives back its variable.
 */
package com.install4j.gui.views.installervariables;

import com.install4j.config.variables.TypedVariable;
import com.install4j.gui.views.tree2.AbstractTreeEntry;

public class VariableTreeModel extends com.install4j.gui.views.variables3.VariableTreeModel<TypedVariable> {
    public VariableTreeModel(PredefinedVariablesPanel owner) {
        super(owner);
    }

    @Override
    protected VariableTreeNode createVariableNode(Object userObject) {
        // Expects every user object to be a TypedVariable; anything else fails the cast.
        return new VariableTreeNode((TypedVariable) userObject);
    }

    @Override
    protected TypedVariable createVariable(AbstractTreeEntry entry) {
        // Entries must be VariableTreeNode instances, or the cast throws.
        return ((VariableTreeNode) entry).getVariable();
    }
}
