/*
 * Last step of the wizard. It states that the addition is fully defined, relabels its Next button
 * to OK and disables Cancel. Pressing OK calls removeSelected on the enclosing EntryEditor and
 * then hides that editor. Every other event goes to the default step handling.
 */
package com.install4j.gui.views.files.definition.steps;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedStep extends EntryEditorPart {
    private static final String stepClassName = FinishedStep.class.getName();
    /**
     * Uses the same step key as EntryTypeStep.
     */
    private static final String stepKey = "install4j.steps.files.definition.wizard";

    public FinishedStep(EntryEditor entry) {
        super(entry, stepClassName);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Only the OK button is handled here. The cast requires the parent component to be an
        // EntryEditor.
        if (src == nextButton) {
            ((EntryEditor)getParentComponent()).removeSelected();

            // Hiding the parent closes the editor once removeSelected has run.
            getParentComponent().setVisible(false);
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getDescription() {
        return "Finished";
    }

    @Override
    protected String getHeading() {
        return "Finished";
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Cancel is disabled here, so OK is the only enabled button among those this step changes.
        cancelButton.setEnabled(false);
        nextButton.setText("OK");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", ""));
        panel.add(new TextBlock("Your addition to the distribution tree has been defined completely.\n\n" +
                "To add it to the distribution tree, please click on OK."), "growx");
        return panel;
    }
}
