/*
 * Wizard page that hosts an IconChooser and maps the page lifecycle onto it. loadValues asks the
 * panel to load its settings, saveValues asks it to save them, and checkInput returns the panel's
 * own validity. The panel is created in initComponents and placed in a single growing column by
 * createPanel.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.install4j.gui.views.launcher.LauncherWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class IconStep extends WizardPage {
    private static final String CLASS_NAME = IconStep.class.getName();
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.icon";

    private IconChooser iconPanel;

    public IconStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    /**
     * Public so the IconChooser can reach the launcher and the wizard context through this page.
     */
    public LauncherWizard getWizard() {
        return (LauncherWizard)getOwnerWizard();
    }

    @Override
    protected String getTitle() {
        return "Define launcher icon";
    }

    @Override
    protected void loadValues() {
        super.loadValues();
        // With no launcher there is nothing to read, so the panel keeps whatever it currently
        // shows.
        if (((LauncherWizard) getOwnerWizard()).getLauncher() == null) return;
        iconPanel.loadSettings();
    }

    @Override
    protected void saveValues() {
        super.saveValues();
        iconPanel.saveSettings();
    }

    @Override
    public boolean checkInput() {
        return iconPanel.isInputValid();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        iconPanel = new IconChooser(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        mainPanel.add(iconPanel, "growx");
        return mainPanel;
    }
}
