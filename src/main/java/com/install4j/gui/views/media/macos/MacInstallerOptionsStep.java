/*
 * Shows a fixed explanation that a single bundle archive has no settable installation directory.
 * It has no controls and overrides neither loadSettings nor saveToConfig, so it reads and writes
 * nothing in the media set.
 */
package com.install4j.gui.views.media.macos;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MacInstallerOptionsStep extends MediaOption {

    private final static String stepClassName = MacInstallerOptionsStep.class.getName();
    /**
     * Key handed out by getStepKey to identify this step.
     */
    private static final String STEP_ID = "install4j.steps.media.steps.installerOptions";

    public MacInstallerOptionsStep(MediaWizardDialog wizard) {
        super(wizard, stepClassName);
        initStep();
    }

    @Override
    public String getOptionName() {
        return "Installer options";
    }

    @Override
    protected String getDescription() {
        return "Configure installer options";
    }

    @Override
    public String getStepKey() {
        return STEP_ID;
    }

    @Override
    protected JPanel createPanel() {
        // A single growing column lets the explanatory text wrap to the dialog width.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        panel.add(new TextBlock("No installation directory can be set for a single bundle archive.\n\n" +
                "All files in a single bundle are in contained in a single directory whose name is determined by the name of the main" +
                " launcher. The user can move the entire bundle somewhere else by dragging the displayed icon.\n\n"), "growx");
        return panel;
    }
}
