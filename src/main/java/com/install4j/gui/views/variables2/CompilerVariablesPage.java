/*
 * Tree page that lists the project's compiler variables from its general settings, with system
 * variable names taken from VariableResolver. It supplies the tree model, a factory for new
 * variables tied to the frame's project, a node type name and an extra action labelled for adding
 * a compiler variable.
 */
package com.install4j.gui.views.variables2;

import java.util.List;

import javax.swing.Action;

import com.install4j.config.VariableResolver;
import com.install4j.config.variables.Variable;
import com.install4j.config.variables.VariableList;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.tree2.MasterDetailPanel;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree.actions.NewContentAction;
import com.install4j.gui.views.tree.actions.NodeAction;
import com.install4j.gui.views.variables3.VariableTree;

public class CompilerVariablesPage extends VariableTree<Variable> {
    public CompilerVariablesPage(MasterDetailPanel panel) {
        super(panel);
    }

    @Override
    public VariableType getVariableTypes() {
        return VariableType.COMPILER;
    }

    @Override
    public VariableList getVariableConfig() {
        // Read from the frame's project on each call rather than stored in the page.
        return getFrame().getProject().getGeneralSettings().getCompilerVariables();
    }

    @Override
    protected NodeTreeModel createTreeModel() {
        return new CompilerVariableTreeModel(this);
    }

    @Override
    protected List<String> getSystemVariableNames() {
        return VariableResolver.COMPILER_VARIABLE_NAMES;
    }

    @Override
    protected NodeAction createExtraAction() {
        return new AddVariableAction(this);
    }

    @Override
    protected String getNodeTypeName() {
        return "compilerVariables";
    }

    @Override
    protected Variable createVariable() {
        // Each new variable is bound to the project of the owning frame.
        return new Variable(getFrame().getProject());
    }

    /**
     * Sets only the label and tooltip; everything the action does is inherited from
     * NewContentAction.
     */
    private class AddVariableAction extends NewContentAction {
        public AddVariableAction(CompilerVariablesPage page) {
            super(page);
            putValue(Action.NAME, "Add Compiler Variable");
            putValue(Action.SHORT_DESCRIPTION, "Add a compiler variable to the tree of compiler variables");
        }
    }
}
