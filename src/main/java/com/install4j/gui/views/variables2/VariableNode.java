/*
 * Tree node holding a single compiler Variable for the compiler variable trees.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variables.Variable;

public class VariableNode extends com.install4j.gui.views.variables3.VariableTreeNode<Variable> {
    public VariableNode(Variable variable) {
        super(variable);
    }
}
