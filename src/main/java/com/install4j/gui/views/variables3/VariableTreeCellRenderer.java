/*
 * Renders variable nodes in a VariableTree as the type's icon followed by the variable's name.
 */
package com.install4j.gui.views.variables3;

import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

public class VariableTreeCellRenderer extends TreeNodeRenderer {

    public VariableTreeCellRenderer(VariableTree tree) {
        super(tree);
    }

    @Override
    protected void handleContentNode(TreeEntryNode v, StyledLabelBuilder builder) {
        // The cast assumes every content node here is a VariableTreeNode; all variables share the
        // icon of the tree's VariableType.
        VariableTreeNode node = (VariableTreeNode) v;
        setIcon(((VariableTree)getDefinitionTree()).getVariableTypes().getIcon());
        builder.add(node.getVariable().getName());
    }

}
