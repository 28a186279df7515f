/*
 * Launcher wizard page that edits where the generated executable goes: the file set, the
 * directory, and a toolkit checkbox that applies only to GUI launchers. loadSettings copies values
 * from the wizard's current launcher and its executable config into the widgets, and saveSettings
 * writes them back. loadSettings returns early when the wizard has no launcher, while saveSettings
 * dereferences the launcher directly. The constructor stores the project before calling
 * initialize, so the field is already set by the time any hook reads it.
 */
package com.install4j.gui.views.launcher2;

import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.launcher.wizard.util.WizardComponents;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.filechooser.FileSetComboBox;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.LauncherFormPage;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExecutableStep extends LauncherFormPage {
    private static final String STEP_ID = "install4j.steps.launcher.wizard.executable";

    private ProjectFrame project;
    private JTextField executablePathField;
    private FileSetComboBox fileSetPanel;
    private JButton browseButton;
    private JCheckBox useSwtCheckBox;

    public ExecutableStep(LauncherWizard wizard, ProjectFrame project) {
        super(wizard);
        this.project = project;
        initialize();
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only browse button events are handled here; every other event goes to the base page.
        if (e.getSource() == browseButton) browseForDirectory();
        else super.actionPerformed(e);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        Launcher2 launcher = getLauncher();
        // With no launcher there is nothing to load, so the widgets keep their current contents.
        if (launcher == null) return;
        ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
        executablePathField.setText(exeConfig.getDirectory(false));
        useSwtCheckBox.setSelected(launcher.isSwtApp());
        // The combo is filled with all of the project's file sets and preselects the launcher's
        // current one.
        fileSetPanel.populate(project.getProject().getComponentConfig().getFileSets(), launcher.getFileset());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        Launcher2 launcher = getLauncher();
        // There is no null check here, so saving requires the wizard to have a launcher.
        ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
        launcher.setSwtApp(useSwtCheckBox.isSelected());
        // The directory is trimmed before it is stored.
        exeConfig.setDirectory(executablePathField.getText().trim());
        launcher.setFileset(fileSetPanel.getSelectedId());
    }

    private Launcher2 getLauncher() {
        // The wizard is cast to LauncherWizard, which is the type the constructor takes.
        return ((LauncherWizard) getWizard()).getLauncher();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        executablePathField = new ConfigTextField(" ");
        browseButton = WizardComponents.createBrowseButton();
        fileSetPanel = new FileSetComboBox();
        useSwtCheckBox = new JCheckBox("Uses SWT or QT");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected void addOptions(JPanel componentPanel, LaunchType launchType) {
        super.addOptions(componentPanel, launchType);
        // The checkbox is added only when the options are laid out for the GUI launch type,
        // indented by the base page's gapLeft.
        if (launchType == LaunchType.GUI) {
            componentPanel.add(useSwtCheckBox, "gapleft " + gapLeft);
        }
    }

    @Override
    protected void updateOptionStates() {
        super.updateOptionStates();
        // The checkbox is disabled for every launch type except GUI.
        useSwtCheckBox.setEnabled(getLaunchType() == LaunchType.GUI);
    }

    private void browseForDirectory() {
        // The chooser comes from the wizard context and is created for the currently selected file
        // set ID.
        File selectedFile = WizardComponents.chooseDirectory(this, null, "Choose directory for executable",
                ((LauncherWizard) getWizard()).getContext().createFileChooser(true, fileSetPanel.getSelectedId())
        );
        // A null result leaves the directory field unchanged.
        if (selectedFile != null) {
            executablePathField.setText(selectedFile.getPath());
        }
    }


    @Override
    protected void addFields(JPanel componentPanel) {
        // Each label starts a new row; the directory field is wrapped as a variable field with the
        // browse button next to it.
        componentPanel.add(new JLabel("File set:"), "newline");
        componentPanel.add(fileSetPanel, "growx");

        componentPanel.add(new JLabel("Directory:"), "newline");
        componentPanel.add(WizardComponents.createFieldWithButton(getHost().createVariableField(executablePathField), browseButton), "growx");
    }

    @Override
    protected String getRowConstraints() {
        // Two rows, one for the file set row and one for the directory row added in addFields.
        return "[][]";
    }


    @Override
    protected String getNameSuffix() {
        // Appended to the name label, telling the user to enter the name without a platform
        // extension.
        return " (without .exe or .sh)";
    }
}
