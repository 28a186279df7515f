/*
 * Selection panel for compiler variables that pairs a CompilerVariablesPage model with a
 * VariablesPanel detail view.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variables.Variable;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.variables3.VariableSelectionPanel;
import com.install4j.gui.views.variables3.VariableTreeNode;

public class VariablesTreeView extends VariableSelectionPanel<Variable, CompilerVariablesPage> {

    public VariablesTreeView(ProjectFrame projectPanel, ChangeHandler changeHandler) {
        super(projectPanel, changeHandler);
    }

    @Override
    protected CompilerVariablesPage createModel() {
        return new CompilerVariablesPage(this);
    }

    @Override
    protected VariablesPanel createVariableTree() {
        return new VariablesPanel(this);
    }

    @Override
    public void selectEntry(AbstractTreeEntry entry) {
        // Variable nodes are shown through showVariable with their Variable; any other entry goes
        // through the inherited selection handling.
        if (entry instanceof VariableTreeNode) {
            showVariable(((VariableTreeNode)entry).getVariable());
        } else {
            super.selectEntry(entry);
        }
    }
}
