/*
 * Edit dialog whose editor is a VariableListPanel; before it is shown, updateTitleFor hands the
 * chosen application config to that panel's tree and puts the config into the title.
 */
package com.install4j.gui.views.installervariables;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables3.VariableEditDialog;
import com.install4j.gui.views.variables3.VariableSelectionPanel;

public class VariableDialog extends VariableEditDialog {
    public VariableDialog(ProjectFrame projectFrame, FrameWindow parent) {
        super(projectFrame, parent);
    }

    public VariableDialog(ProjectFrame projectFrame, DialogWindow parent) {
        super(projectFrame, parent);
    }

    /**
     * The cast holds because createEditor builds a VariableListPanel, whose tree is a
     * PredefinedVariablesPanel.
     */
    public void updateTitleFor(ApplicationConfig variable) {
        ((PredefinedVariablesPanel) getEditor().getTree()).setSelectedVariable(variable);
        // With a base title T and a config printing as App, the title becomes T For "App".
        setTitle(getDialogTitle() + " For \"" + variable.toString() + "\"");
    }

    @Override
    protected VariableSelectionPanel createEditor() {
        return new VariableListPanel(getContext(), this);
    }
}
