/*
 * Tree node that wraps one variable. It shows the variable's name as its label and its description
 * as the tooltip, and returns the variable as its selected value.
 */
package com.install4j.gui.views.variables;

import com.shared.lib.swing.tree.DataNode;
import com.install4j.config.variables.ConfigLookup;

public class VariableTreeNode extends DataNode<ConfigLookup> {

    private ConfigLookup variable;

    public VariableTreeNode(ConfigLookup variable) {
        this.variable = variable;
    }

    public ConfigLookup getValue() {
        return variable;
    }

    public String getToolTip() {
        return variable.getDescription();
    }

    public String toString() {
        return variable.getName();
    }
}
