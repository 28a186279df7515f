/*
 * Tree node for a single TypedVariable, adding nothing to the generic node.
 */
package com.install4j.gui.views.installervariables;

import com.install4j.config.variables.TypedVariable;

public class VariableTreeNode extends com.install4j.gui.views.variables3.VariableTreeNode<TypedVariable> {

    public VariableTreeNode(TypedVariable variable) {
        super(variable);
    }
}
