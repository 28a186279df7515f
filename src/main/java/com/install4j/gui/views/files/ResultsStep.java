/*
 * Wizard step showing a read-only tree of the files that will be distributed. The FileTreePanel is
 * asked to refreshIfStale each time the step is displayed. It is also refreshed on activation
 * changes, but only while the step is on screen.
 */
package com.install4j.gui.views.files;

import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.filechooser.FileTreePanel;

import java.awt.GridBagConstraints;

public class ResultsStep extends WizardStepPanel {
    private static final String STEP_ID = "install4j.steps.files.results";
    private FileTreePanel resultsPanel;

    public ResultsStep(FilesStep host) {
        super(host);
    }

    @Override
    public String getSummary() {
        return "View Results";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can check whether the definition of the distribution tree is correct. The tree shows a read-only representation of all distributed files. ";
    }

    @Override
    public void onActiveChanged(boolean currentVersion) {
        super.onActiveChanged(currentVersion);
        // When the step is hidden, the refresh waits for the next onDisplay call instead of
        // rebuilding the tree off screen.
        if (this.isShowing()) {
            this.onDisplay();
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        this.resultsPanel.refreshIfStale();
    }

    @Override
    protected String getTitleText() {
        return "install4j.steps.files.results";
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The panel is tied to the host FilesStep, the type this step's constructor takes.
        this.resultsPanel = new FileTreePanel((FilesStep)this.getHost(), null, "Files in distribution tree:", true);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The results panel takes the whole cell.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.add(this.resultsPanel, gridBagConstraints);
    }

}
