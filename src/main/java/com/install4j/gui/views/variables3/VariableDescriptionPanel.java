/*
 * Shows and edits the description of the selected variable as one tab of a
 * VariablePropertiesPanel, which reloads it on selection and writes it back when tabs are
 * populated.
 */
package com.install4j.gui.views.variables3;

import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree2.TextEditorPanel;

public class VariableDescriptionPanel extends TextEditorPanel<Variable, VariableTree> {

    public VariableDescriptionPanel(VariablePropertiesPanel<? extends Variable, ? extends VariableTree> ownerPanel) {
        super(ownerPanel);
    }

    @Override
    protected String getContent() {
        return getItem().getDescription();
    }

    /**
     * Stores the text returned by getTrimmedText on the current item, overwriting its description;
     * VariablePropertiesPanel.populateTabs calls this only when a variable is selected.
     */
    public void applyDescription() {
        getItem().setDescription(getTrimmedText());
    }

    @Override
    protected String getTitle() {
        return "You can optionally enter a description for this " + getOwnerPanel().getModel().getTree().getVariableTypes().getSingularName() + " that will be displayed to the " +
                "user in the variable selector.";
    }

    @Override
    protected boolean hasExtraButton() {
        return false;
    }
}
