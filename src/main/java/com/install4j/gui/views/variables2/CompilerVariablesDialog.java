/*
 * Edit dialog for compiler variables whose editor is a VariablesTreeView, built from the dialog's
 * context with the dialog itself as change handler.
 */
package com.install4j.gui.views.variables2;

import com.common.gui.swing.DialogWindow;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables3.VariableEditDialog;
import com.install4j.gui.views.variables3.VariableSelectionPanel;

public class CompilerVariablesDialog extends VariableEditDialog {
    public CompilerVariablesDialog(ProjectFrame projectPanel, DialogWindow parent) {
        super(projectPanel, parent);
    }

    @Override
    protected VariableSelectionPanel createEditor() {
        return new VariablesTreeView(getContext(), this);
    }
}
