/*
 * Properties panel for a compiler variable, whose value editor is a CompilerVariableValuePanel
 * created with this panel.
 */
package com.install4j.gui.views.variables2;

import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree2.MasterDetailPanel;
import com.install4j.gui.views.variables3.VariablePropertiesPanel;

public class VariablesPanel extends VariablePropertiesPanel<Variable, CompilerVariablesPage> {
    public VariablesPanel(MasterDetailPanel<CompilerVariablesPage> master) {
        super(master);
    }

    @Override
    protected CompilerVariableValuePanel createValueEditor() {
        return new CompilerVariableValuePanel(this);
    }
}
