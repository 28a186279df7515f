/*
 * Fills the compiler variable selection tree for CompilerSettingsDialog.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.VariableResolver;
import com.install4j.gui.views.variables.VariableTreeModel;

public class VariableTreeInitializer extends VariableTreeModel {
    public VariableTreeInitializer(CompilerSettingsDialog variableSelectionDialog) {
        super(variableSelectionDialog);
    }

    @Override
    protected void populateTree() {
        // System compiler variables are added first unless hidden, followed by the project's own
        // compiler variables.
        if (!isHideSystemVariables()) {
            addSystemVariables(VariableResolver.COMPILER_VARIABLES);
        }
        addVariables(getConfig().getGeneralSettings().getCompilerVariables().getVariables());
    }
}
