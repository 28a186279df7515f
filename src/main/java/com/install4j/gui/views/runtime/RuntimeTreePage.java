/*
 * Fills the runtime variable tree with one node per entry of VariableResolver.LAUNCHER_VARIABLES,
 * in that list's order, directly under the root without sub-categories.
 */
package com.install4j.gui.views.runtime;

import com.common.gui.swing.tree.CategoryNode;
import com.install4j.config.VariableResolver;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.gui.views.variables.VariableTreeModel;
import com.install4j.gui.views.variables.VariableTreeNode;

public class RuntimeTreePage extends VariableTreeModel {

    public RuntimeTreePage(RuntimePage context) {
        super(context);
    }

    @Override
    protected void populateTree() {
        // The root is cast to CategoryNode to add children directly.
        CategoryNode root = (CategoryNode) this.root;

        for (ConfigLookup varName : VariableResolver.LAUNCHER_VARIABLES) {
            VariableTreeNode node = new VariableTreeNode(varName);
            root.add(node);
        }
    }

}
