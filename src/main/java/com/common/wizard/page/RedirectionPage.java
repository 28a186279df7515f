/*
 * Lets the user redirect stderr and stdout to files, each stream with a checkbox, a file field and
 * a combo box of ExeConfig.RedirectMode values. loadSettings and saveSettings move these between
 * the widgets and the wizard's ExeConfig. Both loading and every checkbox click call
 * updateFieldStates, so a stream's file and mode are enabled only while its box is ticked.
 * checkInput asks for a file name only for streams that are redirected.
 */
package com.common.wizard.page;

import com.common.wizard.WizardPage;
import com.launcher.config.ExeConfig;
import com.launcher.wizard.ProjectWizard;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Page for redirecting the stderr and stdout streams of the launched application to files.
 */
public class RedirectionPage extends WizardPage {
    /**
     * Step key passed to checkRequiredField when a redirected stream has no file.
     */
    private static final String STEP = "redirection";

    private JCheckBox redirectStderrCheckBox;
    private JTextField stderrFileField;
    private JComboBox stderrModeComboBox;
    private JCheckBox redirectStdoutCheckBox;
    private JTextField stdoutFileField;
    private JComboBox stdoutModeComboBox;

    public RedirectionPage(ProjectWizard wizard) {
        super(wizard, RedirectionPage.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure output redirection";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == redirectStderrCheckBox || e.getSource() == redirectStdoutCheckBox) {
            updateFieldStates();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExeConfig exeConfig = getWizard().getConfig();
        redirectStderrCheckBox.setSelected(exeConfig.isRedirectStderr());
        stderrFileField.setText(exeConfig.getStderrFile(false));
        stderrModeComboBox.setSelectedItem(exeConfig.getStderrMode());
        redirectStdoutCheckBox.setSelected(exeConfig.isRedirectStdout());
        stdoutFileField.setText(exeConfig.getStdoutFile(false));
        stdoutModeComboBox.setSelectedItem(exeConfig.getStdoutMode());
        updateFieldStates();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExeConfig exeConfig = getWizard().getConfig();
        exeConfig.setRedirectStderr(redirectStderrCheckBox.isSelected());
        // The file name is saved even when redirection is off, so it comes back on the next load.
        exeConfig.setStderrFile(stderrFileField.getText().trim());
        exeConfig.setStderrMode((ExeConfig.RedirectMode)stderrModeComboBox.getSelectedItem());
        exeConfig.setRedirectStdout(redirectStdoutCheckBox.isSelected());
        exeConfig.setStdoutFile(stdoutFileField.getText().trim());
        exeConfig.setStdoutMode((ExeConfig.RedirectMode)stdoutModeComboBox.getSelectedItem());
    }

    @Override
    public boolean checkInput() {
        // A stream that is not redirected passes at once; stderr is checked first, so an empty
        // stderr file is reported before stdout is looked at.
        return (!redirectStderrCheckBox.isSelected() || checkRequiredField(STEP, stderrFileField, "file for stderr"))
            && (!redirectStdoutCheckBox.isSelected() || checkRequiredField(STEP, stdoutFileField, "file for stdout"));
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        redirectStderrCheckBox = new JCheckBox("Redirect stderr");
        stderrFileField = new ConfigTextField();
        // Each combo box gets its own array of the RedirectMode values.
        stderrModeComboBox = new JComboBox(ExeConfig.RedirectMode.values());
        redirectStdoutCheckBox = new JCheckBox("Redirect stdout");
        stdoutFileField = new ConfigTextField();
        stdoutModeComboBox = new JComboBox(ExeConfig.RedirectMode.values());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        redirectStderrCheckBox.addActionListener(this);
        redirectStdoutCheckBox.addActionListener(this);
    }

    @Override
    protected JPanel createContentPanel() {
        // Three columns hold the label, the growing file field and the mode combo box, and the
        // text block spans them above the stream rows.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow][]", "[]para[][]unrel[][]"));
        panel.add(new TextBlock("The output of the application on stderr and stdout can be written to files. "
            + "Relative file names are interpreted relative to the directory of the launcher."), "spanx, growx, wrap");
        addStreamRows(panel, redirectStderrCheckBox, stderrFileField, stderrModeComboBox);
        addStreamRows(panel, redirectStdoutCheckBox, stdoutFileField, stdoutModeComboBox);
        return panel;
    }

    private void addStreamRows(JPanel panel, JCheckBox checkBox, JTextField fileField, JComboBox modeComboBox) {
        // The checkbox takes a whole row, and the indented file row with its mode combo box
        // follows below it.
        panel.add(checkBox, "spanx, wrap");
        panel.add(new JLabel("File:"), "gapleft " + GAP_LEFT);
        panel.add(getWizard().createVariableField(fileField), "growx");
        panel.add(modeComboBox, "wrap");
    }

    private void updateFieldStates() {
        // The checkbox state alone decides whether a stream's file field and mode combo box can be
        // edited.
        stderrFileField.setEnabled(redirectStderrCheckBox.isSelected());
        stderrModeComboBox.setEnabled(redirectStderrCheckBox.isSelected());
        stdoutFileField.setEnabled(redirectStdoutCheckBox.isSelected());
        stdoutModeComboBox.setEnabled(redirectStdoutCheckBox.isSelected());
    }
}
