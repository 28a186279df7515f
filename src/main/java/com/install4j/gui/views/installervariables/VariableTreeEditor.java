/*
 * Fills the variable tree of VariablesEditorPanel: installer system variables first unless they
 * are hidden, then the variables of the config selected in that panel's combo box.
 */
package com.install4j.gui.views.installervariables;

import com.install4j.config.VariableResolver;

public class VariableTreeEditor extends com.install4j.gui.views.variables.VariableTreeModel {
    public VariableTreeEditor(VariablesEditorPanel owner) {
        super(owner);
    }

    @Override
    protected void populateTree() {
        if (!isHideSystemVariables()) {
            addSystemVariables(VariableResolver.INSTALLER_VARIABLES);
        }
        // Needs a selected config; if getSelectedVariable returned null, this line would throw.
        addVariables(((VariablesEditorPanel) getDialog()).getSelectedVariable().getLauncherIntegrationConfig().getVariables());
    }
}
