/*
 * Wizard page for choosing between a generated and an external launcher with two grouped radio
 * buttons. The external field mirrors the accepted choice: loadValues sets it from the launcher
 * and selects the matching radio, and each radio click goes through setExternal. For a new
 * launcher the choice is written straight to the launcher. For an existing one the user must
 * confirm first; the wizard then applies the type, and on refusal the previous radio is
 * reselected. checkInput always passes.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.install4j.Install4JUiSetup;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.base.gui.swing.ConfirmOptions;
import com.ui.swing.components.TextBlock;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class LauncherTypeStep extends WizardPage {
    private static final String CLASS_NAME = LauncherTypeStep.class.getName();
    private static final String HELP_KEY = "install4j.steps.launcher.wizard";

    private JRadioButton generatedRadio, externalRadio;
    private ButtonGroup typeGroup;
    /**
     * Last accepted type, true for external; setExternal compares against it so that a click on
     * the already active choice is ignored.
     */
    private boolean external;

    public LauncherTypeStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == generatedRadio) {
            setExternal(false);
        } else if (source == externalRadio) {
            setExternal(true);
        } else super.actionPerformed(e);
    }

    @Override
    public boolean checkInput() {
        return true;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        Launcher2 launcher = ((LauncherWizard)getOwnerWizard()).getLauncher();
        // Without a launcher, both the flag and the radio selection stay as they were.
        if (launcher == null) return;
        external = launcher.isExternal();
        if (external) externalRadio.setSelected(true);
        else generatedRadio.setSelected(true);
    }

    public boolean isExternal() {
        return external;
    }
    @Override
    public void refreshButtons() {
        // typeButton is disabled while the wizard is creating a new launcher; it is set before the
        // base refresh runs.
        typeButton.setEnabled(!getOwnerWizard().isNewLauncher());
        super.refreshButtons();
    }

    @Override
    protected String getTitle() {
        return "Select launcher type";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        generatedRadio = new JRadioButton("Generated launcher");
        externalRadio = new JRadioButton("External launcher");
        typeGroup = new ButtonGroup();
        typeGroup.add(generatedRadio);
        typeGroup.add(externalRadio);

        // The base page's extra button is hidden on this page.
        extraButton.setVisible(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        generatedRadio.addActionListener(this);
        externalRadio.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        // wrap puts each component on its own row; the row spec adds a paragraph gap after the
        // intro text and an unrelated gap between the generated option and the external option.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));
        mainPanel.add(new TextBlock("You can either let install4j generate launchers for you or provide your own launchers for your application. Please choose the type of launcher:"), "growx");

        mainPanel.add(generatedRadio);
        mainPanel.add(new TextBlock("install4j generates launchers that start up your Java application in a secure, professional and attractive way. Launchers are configured in a platform independent way and are re-generated for each of your configured media file."), "growx, gapleft " + GAP_LEFT);

        mainPanel.add(externalRadio);
        mainPanel.add(new TextBlock("Your own platform-dependent launcher is treated and installed by install4j just like the generated launchers."), "growx, gapleft " + GAP_LEFT);

        return mainPanel;
    }

    private void setExternal(boolean external) {
        // A click on the radio that is already in effect changes nothing, and no confirmation is
        // shown.
        if (external == this.external) return;

        // For a new launcher, the type is stored on the launcher directly, without asking.
        if (getOwnerWizard().isNewLauncher()) {
            this.external = external;
            ((LauncherWizard)getOwnerWizard()).getLauncher().setExternal(external);
        } else {
            // switching the type of an existing launcher resets the following steps, so ask first
            if (Install4JUiSetup.chooseOption(getParentWindow(), "Changing the type will discard all information in the following steps. Continue?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
                // Only after the user answers yes is the flag updated and the wizard told to apply
                // the new type.
                this.external = external;
                ((LauncherWizard)getOwnerWizard()).applyLauncherType();
            } else {
                // On refusal, the radio matching the unchanged flag is selected again, undoing the
                // click; e.g. clicking External on a generated launcher and answering No puts
                // Generated back.
                if (this.external) externalRadio.setSelected(true);
                else generatedRadio.setSelected(true);
            }
        }
    }
}
