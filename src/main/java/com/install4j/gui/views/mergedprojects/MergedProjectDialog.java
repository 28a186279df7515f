/*
 * Edits one MergedProject in a dialog. setProject copies the project's file, name and three merge
 * flags into the fields, and must be called before the dialog is shown, because the title and onOk
 * both read the project. On OK the input is checked in order, and only valid input is written back
 * to the project while a ChangeTracker listens. Afterwards the caller can read isCancelled and
 * isChanged. The browse button loads a chosen project file to prefill the name.
 */
package com.install4j.gui.views.mergedprojects;

import com.launcher.wizard.util.WizardComponents;
import com.common.ui.swing.BaseDialog;
import com.common.ui.swing.HtmlLabel;
import com.framework.gui.swing.SectionHeader;
import com.ui.swing.components.text.ConfigTextField;
import com.base.util.ConfigPaths;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeTracker;
import com.install4j.gui.views.tree.FileDialogs;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MergedProjectDialog extends BaseDialog {
    private static final String TITLE_KEY = "install4j.steps.general.dialogs.mergedProjects";

    /**
     * Extension filter passed to the file chooser in browseProjectFile.
     */
    private static final String PROJECT_FILE_EXTENSIONS[] = {"install4j"};

    private MergedProjectsView owner;
    private MergedProject project;
    private ConfigTextField fileField;
    private JButton browseButton;
    private ConfigTextField nameField;
    private JCheckBox filesBox, launchersBox, customAppsBox;
    /**
     * Kept for the dialog's lifetime and reset each time it is shown, so isChanged describes only
     * the latest showing.
     */
    private ChangeTracker changeTracker = new ChangeTracker();

    public MergedProjectDialog(MergedProjectsView owner) {
        super(owner.getParentView().getContext());
        this.owner = owner;
        initDialog();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base class handles its own buttons; only the browse button is dispatched here.
        super.actionPerformed(e);
        if (e.getSource() == browseButton) {
            browseProjectFile();
        }
    }

    @Override
    protected String getTitleKey() {
        return TITLE_KEY;
    }

    @Override
    protected String getDialogTitle() {
        // No project or an empty project file gives "Add Merged Project"; otherwise the title is
        // "Edit Merged Project".
        return (project == null || project.getProjectFile().length() == 0 ? "Add" : "Edit") + " Merged Project";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        fileField = new ConfigTextField();
        browseButton = WizardComponents.createBrowseButton();
        nameField = new ConfigTextField();
        filesBox = new JCheckBox("Files");
        launchersBox = new JCheckBox("Launchers");
        customAppsBox = new JCheckBox("Custom installer applications");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected JComponent createContentPanel() {
        // The "para" row gaps separate the file and name rows from the merge settings section, and
        // that section from the closing note.
        JPanel panel = new JPanel(new MigLayout("wmax 400, insets 5", "[][grow]", "[][][]para[][][][]para[]"));
        panel.add(new SectionHeader("Merged Project"), "spanx, growx, wrap");
        panel.add(new JLabel("File:"));
        panel.add(WizardComponents.createFieldWithButton(fileField, browseButton), "growx, wrap");
        panel.add(new JLabel("Name:"));
        panel.add(nameField, "growx, wrap");
        panel.add(new SectionHeader("Merge Settings"), "spanx, growx, wrap");
        panel.add(filesBox, "spanx, wrap");
        panel.add(launchersBox, "spanx, wrap");
        panel.add(customAppsBox, "spanx, wrap");
        panel.add(new HtmlLabel("<html>Screens and actions are not merged automatically. On the <b>Screens & Actions tab</b> " +
                "you can merge single elements from merged projects such as screen groups or action groups at any point."), "growx, spanx");
        return panel;
    }

    @Override
    protected int getDefaultWidth() {
        return -1;
    }

    @Override
    protected int getDefaultHeight() {
        return -1;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // The title is recomputed on every showing because one dialog instance serves both
            // adding and editing.
            setTitle(getDialogTitle());
            // Clears any change recorded by an earlier showing; after a cancel isChanged stays
            // false because the tracker is never attached.
            changeTracker.setChanged(false);
        }
        super.setVisible(visible);
    }

    @Override
    protected void onOk() {
        // Checks run in order: non-empty file, existing file, non-empty name. Each failure shows a
        // warning and focuses the offending field, and super.onOk is reached only when all three
        // pass.
        String file = fileField.getText().trim();
        if (file.length() == 0) {
            Install4JUiSetup.showMessage(this, "Please select a project file.", JOptionPane.WARNING_MESSAGE);
            fileField.requestFocus();
        } else {
            // The path is resolved through ConfigPaths with the edited project as context before
            // checking that it exists.
            if (!ConfigPaths.resolveFile(file, project).exists()) {
                Install4JUiSetup.showMessage(this, "The project file does not exist.", JOptionPane.WARNING_MESSAGE);
                fileField.requestFocus();
            } else {
                String name = nameField.getText().trim();
                if (name.length() == 0) {
                    Install4JUiSetup.showMessage(this, "Please enter a name for the merged project.", JOptionPane.WARNING_MESSAGE);
                    nameField.requestFocus();
                } else {
                    // records whether applying the values actually changed the project
                    // The listener is attached only while the setters run. isChanged therefore
                    // reports true only if one of these setters fired a property change event.
                    project.addChangeListener(changeTracker);
                    project.setProjectFile(file);
                    project.setName(name);
                    project.setMergeFiles(filesBox.isSelected());
                    project.setMergeLaunchers(launchersBox.isSelected());
                    project.setMergeInstallerApplications(customAppsBox.isSelected());
                    project.removeChangeListener(changeTracker);
                    // Reached only after the values have been applied and the listener removed.
                    super.onOk();
                }
            }
        }
    }

    /**
     * Stores the project that onOk will write to and loads its current values into the fields.
     */
    public void setProject(MergedProject project) {
        this.project = project;
        fileField.setText(project.getProjectFile());
        nameField.setText(project.getName(false));
        filesBox.setSelected(project.isMergeFiles());
        launchersBox.setSelected(project.isMergeLaunchers());
        customAppsBox.setSelected(project.isMergeInstallerApplications());
    }

    public boolean isChanged() {
        return changeTracker.isChanged();
    }

    public ProjectFrame getFrame() {
        return owner.getParentView().getContext();
    }

    /**
     * Returns without changes if the chooser yields null. Otherwise it loads the whole chosen
     * project only to read its full name. The name and file fields are set only if loading
     * succeeds; on any exception both stay unchanged and an error message is shown.
     */
    private void browseProjectFile() {
        ProjectFrame frame = getFrame();
        File file = FileDialogs.chooseFile(frame, frame, "Choose install4j project file", PROJECT_FILE_EXTENSIONS, "install4j project files");
        if (file != null) {
            String path = file.getPath();
            try {
                ProjectConfig project = Install4JApplication.getInstance().loadProject(path);
                nameField.setText(project.getGeneralSettings().getFullName(false));
                fileField.setText(path);
            } catch (Exception ex) {
                Install4JUiSetup.showMessage(getFrame(), "Could not read project file '" + path + "'", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
