/*
 * Builds the installer configuration step as a tabbed view of four sub-steps, and checks that
 * custom code has been given before it is needed. The inherited constructor calls initComponents,
 * which creates the sub-steps and adds them as tabs. validateCustomCode later reads the project's
 * custom code entries and, when there are none, steers the user to the custom code tab. Hiding the
 * view clears the cell editor's file dialogs.
 */
package com.install4j.gui.views;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.views.installer.AutoUpdateOptionsStep;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.install4j.gui.views.installer.UpdateOptionsStep;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.editors.FileDialogCellEditor;
import javax.swing.JOptionPane;

public class InstallerConfigPanel extends TabbedStep {
    private static final String stepKey = "install4j.steps.installer";

    /**
     * These fields have no initializers, so values assigned in initComponents survive. That method
     * runs inside the superclass constructor, before this class's own field initializers would
     * run.
     */
    private ScreensAndActionsStep firstStep;
    private CustomCodeStep customCodeStep;
    private UpdateOptionsStep secondStep;
    private AutoUpdateOptionsStep thirdStep;

    public InstallerConfigPanel(ProjectFrame context, SectionAction backwardHandler, SectionAction continueHandler, SectionAction forwardHandler) {
        super(context, backwardHandler, continueHandler, forwardHandler);
    }

    public ScreensAndActionsStep getFirstStep() {
        return firstStep;
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (!visible) {
            FileDialogCellEditor.clearDialogs();
        }
    }

    public boolean validateCustomCode() {
        // An empty entry list selects the custom code tab, shows a warning, calls saveCustomCode
        // and returns false. Any entries at all give true.
        if (getContext().getProject().getActionConfig().getCustomCode().getEntries().size() == 0) {
            selectTab(customCodeStep);
            Install4JUiSetup.showMessage(getContext(), "Please specify the location of your custom code first.", JOptionPane.WARNING_MESSAGE);
            selectTab(customCodeStep);
            customCodeStep.saveCustomCode();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected String getHeaderText() {
        return "Configure the installer";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        firstStep = new ScreensAndActionsStep(this);
        customCodeStep = new CustomCodeStep(this);
        secondStep = new UpdateOptionsStep(this);
        thirdStep = new AutoUpdateOptionsStep(this);
        addTab(firstStep);
        addTab(customCodeStep);
        addTab(secondStep);
        addTab(thirdStep);
    }
}
