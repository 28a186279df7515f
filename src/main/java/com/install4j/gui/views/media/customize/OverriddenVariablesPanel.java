/*
 * An override table panel for compiler variables in the media wizard. It builds its
 * VariableTableModel on the wizard and asks for confirmation before a reset. resetVariables only
 * makes the model refire its data.
 */
package com.install4j.gui.views.media.customize;

import com.base.core.swing.table.OverrideTablePanel;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.media.MediaWizardDialog;

public class OverriddenVariablesPanel extends OverrideTablePanel<VariableTableModel> {
    private MediaWizardDialog context;

    public OverriddenVariablesPanel(MediaWizardDialog context) {
        this.context = context;
        initPanel();
    }

    @Override
    protected boolean confirmReset() {
        // chooseFromList returns the index of the chosen option, so only "Yes" at index 0 confirms
        // the reset.
        return Install4JUiSetup.chooseFromList(context, "Really reset all overridden variables to their default values?", new String[]{"Yes", "No"}, 3) == 0;
    }

    @Override
    protected VariableTableModel createModel() {
        return new VariableTableModel(context);
    }

    public void resetVariables() {
        getTableModel().refresh();
    }
}
