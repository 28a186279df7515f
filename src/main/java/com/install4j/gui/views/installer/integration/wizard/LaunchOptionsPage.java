/*
 * Wizard page that gathers the launch options for invoking a custom installer application and
 * hands them to the wizard through getters that read the widgets on each call. initComponents
 * builds the checkboxes and the argument field, and createContentPanel lays them out one per row.
 * The two parent checkboxes are wired so that toggling them re-runs updateFieldStates. Each
 * dependent control is enabled only while its parent checkbox is selected.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.common.util.lang.StringJoiner;
import com.common.base.swing.DescriptionLabel;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.gui.views.installer.integration.CustomInstallerInvocationWizard;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LaunchOptionsPage extends WizardPage {
    private static final String pageName = LaunchOptionsPage.class.getName();

    private JCheckBox notifyOnExitBox;
    private JCheckBox notifyOnShutdownBox;
    private JCheckBox launchNewProcessBox;
    private JCheckBox blockUntilDoneBox;
    private JCheckBox passArgumentsBox;
    private JTextField argumentsField;
    private DescriptionLabel hintLabel;

    public LaunchOptionsPage(CustomInstallerInvocationWizard wizard) {
        super(wizard, pageName);
        initScreen();
    }

    @Override
    protected String getTitle() {
        return "Configure further options for the invocation";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        notifyOnExitBox = new JCheckBox("Notify me when the custom installer application exits", true);

        notifyOnShutdownBox = new JCheckBox("Notify me when the custom installer application shuts down my application", true);

        launchNewProcessBox = new JCheckBox("Launch the installer application in a new process");

        blockUntilDoneBox = new JCheckBox("Block until the custom installer application has completed");

        passArgumentsBox = new JCheckBox("Pass command line arguments: ");
        argumentsField = new ConfigTextField();
        hintLabel = new DescriptionLabel("<html>Enter one ore more command line arguments separated by spaces. VM parameters can be written as <tt>-Dname=value</tt>");

        // Runs once at build time so the enabled states match the defaults: both parent boxes
        // start unchecked, so the argument field, the hint and the block option all begin
        // disabled.
        updateFieldStates();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Only the two parent checkboxes get listeners, because only they have dependent controls;
        // the notify boxes stand alone.
        passArgumentsBox.addActionListener(this);
        launchNewProcessBox.addActionListener(this);
    }

    public boolean isLaunchInNewProcess() {
        return launchNewProcessBox.isSelected();
    }

    /**
     * Reports the checkbox even while it is disabled, so a box ticked before launchNewProcessBox
     * was cleared still returns true; read it together with isLaunchInNewProcess.
     */
    public boolean isBlockUntilDone() {
        return blockUntilDoneBox.isSelected();
    }

    public boolean isNotifyOnExit() {
        return notifyOnExitBox.isSelected();
    }

    public boolean isNotifyOnShutdown() {
        return notifyOnShutdownBox.isSelected();
    }

    /**
     * Returns null rather than an empty list when the checkbox is cleared, so callers can tell
     * "pass nothing" from "pass these". Otherwise the trimmed field text goes to
     * StringJoiner.splitInto, which fills a new list on each call.
     */
    public List<String> getCommandLineArguments() {
        if (passArgumentsBox.isSelected()) {
            List<String> arguments = new ArrayList<String>();
            StringJoiner.splitInto(arguments, argumentsField.getText().trim());
            return arguments;
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Events from the two parent boxes only refresh the enabled states; every other source
        // goes on to the base class handler.
        if (source == passArgumentsBox || source == launchNewProcessBox) {
            updateFieldStates();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected JPanel createContentPanel() {
        // Seven row slots, one for each component below; indentGap shifts the dependent controls
        // right so they sit under their parent checkbox.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0",
                "[grow]",
                "[][][][][][][]"));

        mainPanel.add(notifyOnExitBox, "newline");
        mainPanel.add(notifyOnShutdownBox, "newline");
        mainPanel.add(launchNewProcessBox, "newline");
        mainPanel.add(blockUntilDoneBox, "newline, gapleft " + indentGap);
        mainPanel.add(passArgumentsBox, "newline");
        mainPanel.add(argumentsField, "newline, growx, gapleft " + indentGap);
        mainPanel.add(hintLabel, "newline, growx, gapleft " + indentGap);

        return mainPanel;
    }

    /**
     * Sets each dependent control's enabled flag from its parent checkbox; selection and text are
     * left unchanged.
     */
    private void updateFieldStates() {
        boolean argumentsSelected = passArgumentsBox.isSelected();
        argumentsField.setEnabled(argumentsSelected);
        hintLabel.setEnabled(argumentsSelected);

        boolean newProcessSelected = launchNewProcessBox.isSelected();
        blockUntilDoneBox.setEnabled(newProcessSelected);
    }
}
