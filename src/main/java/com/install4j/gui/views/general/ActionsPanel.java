package com.install4j.gui.views.general;

import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.variables2.VariablesTreeView;

import java.awt.BorderLayout;

/**
 * Tab for the compiler variables of the project. The variables are edited directly in the project
 * configuration through the variable tree.
 */
public class ActionsPanel extends WizardStepPanel {
    private static final String COMPILER_VARIABLES_KEY = "install4j.steps.general.compilerVariables";

    private VariablesTreeView variablesView;

    public ActionsPanel(GeneralSettingsStep host) {
        super(host);
    }

    @Override
    public String getSummary() {
        return "Compiler Variables";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can define compiler variables that are replaced in all text fields of your project when the media files are built.";
    }

    /**
     * Shows the compiler variables again after they were edited elsewhere.
     */
    public void refresh(boolean nodeAdded) {
        variablesView.reloadTree();
        variablesView.updateSelection(nodeAdded);
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        variablesView.updateSelection(active);
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        variablesView.reload();
    }

    /**
     * Writes the edited variables into the project.
     */
    @Override
    public void onRevalidated() {
        super.onRevalidated();
        variablesView.discardEditor();
    }

    @Override
    protected String getTitleText() {
        return COMPILER_VARIABLES_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        variablesView = new VariablesTreeView(getContext(), this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(new BorderLayout());
        add(variablesView, BorderLayout.CENTER);
    }
}
