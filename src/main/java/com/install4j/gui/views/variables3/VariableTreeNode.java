/*
 * Tree node that wraps one variable and keeps the node label and the variable's name in step.
 * Setting the user object renames the variable, and applying a project config forwards it to the
 * variable.
 */
package com.install4j.gui.views.variables3;

import com.install4j.config.ProjectConfig;
import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;

public abstract class VariableTreeNode<V extends Variable> extends TreeEntryNode  {

    private V variable;

    protected VariableTreeNode(V variable) {
        super(variable.getName());
        this.variable = variable;
    }

    @Override
    public void setUserObject(Object obj) {
        super.setUserObject(obj);
        // Uses toString of the new user object as the name, so the renamed label and the stored
        // variable name cannot diverge.
        variable.setName(obj.toString());
    }

    public V getVariable() {
        return variable;
    }

    @Override
    public void applyConfig(ProjectConfig config, boolean updateEntity) {
        super.applyConfig(config, updateEntity);
        variable.attachContext(config, updateEntity);
    }

}
