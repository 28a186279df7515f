/*
 * Properties panel for installer variables that plugs in VariableValuePanel as the value editor,
 * passing itself as that panel's owner.
 */
package com.install4j.gui.views.installervariables;

import com.install4j.config.variables.TypedVariable;
import com.install4j.gui.views.tree2.MasterDetailPanel;
import com.install4j.gui.views.variables3.VariablePropertiesPanel;

public class VariableEditorFactory extends VariablePropertiesPanel<TypedVariable, PredefinedVariablesPanel> {
    public VariableEditorFactory(MasterDetailPanel<PredefinedVariablesPanel> variablePanel) {
        super(variablePanel);
    }

    @Override
    protected VariableValuePanel createValueEditor() {
        return new VariableValuePanel(this);
    }
}
