/*
 * Wizard step panel that edits the project's application ID and installer type. The type is either
 * a regular installer, which can detect the previous installation directory, or an add-on
 * installer that targets another application's ID. onActiveChanged copies the general settings and
 * the installer config into the widgets, onRevalidated copies them back, and canProceed refuses to
 * leave the step while an add-on installer has no stored target ID. Every button, radio and
 * checkbox reports to the single actionPerformed, which dispatches on the event source and calls
 * updateFieldStates so that the enabled and editable flags follow the selection. initFields
 * creates the widgets that postInit wires up and initLayout places, so it has to run first.
 */
package com.install4j.gui.views.installer;

import com.common.model.settings.DirectorySettings;
import com.launcher.wizard.util.WizardComponents;
import com.shared.client.swing.FileChooserDialog;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.CommonSettings;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.gui.ProjectFileFilter;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.tree.KeyTextListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class UpdateOptionsStep extends WizardStepPanel implements ActionListener {
    public static final String TITLE = "Update Options";

    private static final String STEP_ID = "install4j.steps.installer.updateOptions";

    /**
     * Preferred width of a radio button with no text, used as the left gap so that the indented
     * options start roughly where a radio button's label begins.
     */
    private static final int RADIO_INDENT = new JRadioButton().getPreferredSize().width;

    private static final String ID_HELP_TEXT = "The application ID is used to recognize a previous installation of " +
            "the same project. Please change the application ID only if you have to, e.g. " +
            "to make it different from another project.\n";

    private TextBlock idHelpLabel;
    private JTextField applicationIdField;
    private JCheckBox manualEditCheckBox;
    private JButton regenerateButton;
    private JRadioButton regularInstallerRadio;
    private JCheckBox detectPreviousDirCheckBox;
    private JRadioButton addOnInstallerRadio;
    private JTextField targetIdField;
    private JButton selectProjectButton;

    /**
     * Grouping the two installer type radios makes selecting one clear the other.
     */
    private ButtonGroup installerTypeGroup;

    public UpdateOptionsStep(InstallerConfigPanel container) {
        super(container);
    }

    /**
     * Dispatches on the identity of the event source; events from any source not listed here are
     * ignored.
     */
    public void actionPerformed(ActionEvent e) {
        Object eventSource = e.getSource();
        if (eventSource == manualEditCheckBox) {
            // Toggling manual edit only changes whether the ID field is editable; focus moves into
            // the field only when editing is switched on.
            updateFieldStates();
            if (manualEditCheckBox.isSelected()) applicationIdField.requestFocus();
        } else if (eventSource == regularInstallerRadio || eventSource == addOnInstallerRadio || eventSource == detectPreviousDirCheckBox) {
            // The base class's handleChange runs first, and then the dependent widgets are enabled
            // or disabled to match the new selection.
            handleChange();
            updateFieldStates();
        } else if (eventSource == selectProjectButton) {
            searchBaseProject();
        } else if (eventSource == regenerateButton) {
            regenerateApplicationId();
        }
    }

    @Override
    public String getSummary() {
        return TITLE;
    }

    @Override
    public String getHelpText() {
        return "In this step, you can choose how the generated installers should perform during an update. " +
                "Different installer types allow you to handle different update scenarios.";
    }

    @Override
    public void onActiveChanged(boolean isOn) {
        applicationIdField.setText(getConfiguration().getApplicationId(false));

        InstallerGuiConfig installerConfig = getProject().getActionConfig();
        // A stored type other than 1 or 2 leaves both radios as they were.
        int type = installerConfig.getInstallerType();
        // 1 = regular installer, 2 = add-on installer
        if (type == 1) regularInstallerRadio.setSelected(true);
        else if (type == 2) addOnInstallerRadio.setSelected(true);
        detectPreviousDirCheckBox.setSelected(installerConfig.isSuggestPreviousLocations());
        targetIdField.setText(installerConfig.getAddOnAppId(false));

        // Runs last so that editability and enabled states follow the values that were just
        // loaded.
        updateFieldStates();
    }

    @Override
    public void onRevalidated() {
        // The ID is trimmed before it is stored, so whitespace typed around it is dropped.
        getConfiguration().setApplicationId(applicationIdField.getText().trim());

        InstallerGuiConfig installerConfig = getProject().getActionConfig();
        // Any state other than the regular radio being selected, including neither radio selected,
        // is stored as type 2.
        if (regularInstallerRadio.isSelected()) installerConfig.setInstallerType(1);
        else installerConfig.setInstallerType(2);
        installerConfig.setSuggestPreviousLocations(detectPreviousDirCheckBox.isSelected());
        installerConfig.setAddOnAppId(targetIdField.getText().trim());
    }

    @Override
    public boolean canProceed() {
        // The check reads the target ID from the stored configuration rather than from the field,
        // so it sees what onRevalidated last saved; thanks to trim, an ID of only spaces counts as
        // empty.
        if (addOnInstallerRadio.isSelected()) {
            if (getProject().getActionConfig().getAddOnAppId(false).trim().length() == 0) {
                showError("Please choose a target application ID for the add-on installer.", targetIdField);
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getTitleText() {
        return STEP_ID;
    }

    @Override
    protected void initFields() {
        super.initFields();
        idHelpLabel = new TextBlock();
        idHelpLabel.setText(ID_HELP_TEXT);
        applicationIdField = new ConfigTextField(" ");
        applicationIdField.setColumns(20);
        manualEditCheckBox = new JCheckBox("Manually edit ID");
        regenerateButton = new JButton("Regenerate ID");
        regularInstallerRadio = new JRadioButton("Regular installer");
        detectPreviousDirCheckBox = new JCheckBox("Detect previous installation directory");
        addOnInstallerRadio = new JRadioButton("Add-on installer");
        targetIdField = new ConfigTextField(" ");
        targetIdField.setColumns(20);
        selectProjectButton = WizardComponents.createBrowseButton();

        installerTypeGroup = new ButtonGroup();
        installerTypeGroup.add(regularInstallerRadio);
        installerTypeGroup.add(addOnInstallerRadio);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // All six action sources share this step as their listener, which is why actionPerformed
        // compares event sources.
        manualEditCheckBox.addActionListener(this);
        regenerateButton.addActionListener(this);
        regularInstallerRadio.addActionListener(this);
        addOnInstallerRadio.addActionListener(this);
        selectProjectButton.addActionListener(this);
        detectPreviousDirCheckBox.addActionListener(this);

        // The same focus listener instance serves both text fields.
        FocusListener fl = createFocusLostListener();
        applicationIdField.addFocusListener(fl);
        targetIdField.addFocusListener(fl);

        // Each key listener's getValue reads the value currently stored in the configuration for
        // its field, fresh on every call: the general settings for the application ID and the
        // installer config for the target ID.
        applicationIdField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getApplicationId(false);
            }
        });
        targetIdField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getProject().getActionConfig().getAddOnAppId(false);
            }
        });

        // On resize, the help text block is invalidated and the panel is validated again, so the
        // block's size is recomputed for the new width.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                idHelpLabel.invalidate();
                validate();
            }
        });
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One filling column; because of wrap, the two titled panels are stacked one above the
        // other.
        setLayout(new MigLayout("insets 3, wrap", "[grow, fill]"));
        add(createApplicationIdPanel());
        add(createInstallerTypePanel());
    }

    private JPanel createApplicationIdPanel() {
        // The second column grows for the ID field. The help text fills the first row across both
        // columns and is followed by an unrelated gap.
        JPanel applicationIdPanel = new JPanel(new MigLayout("insets 3, wrap", "[][grow]", "[]unrel[][]"));
        applicationIdPanel.setBorder(BorderFactory.createTitledBorder("Application ID"));

        applicationIdPanel.add(idHelpLabel, "growx, spanx");

        applicationIdPanel.add(new JLabel("Application ID: "));
        // split puts the field and the regenerate button in the same cell, and wrap ends the row
        // after the button.
        applicationIdPanel.add(buildTextField(applicationIdField), "split");
        applicationIdPanel.add(regenerateButton, "wrap");

        // skip leaves the label column empty, so the checkbox sits under the ID field.
        applicationIdPanel.add(manualEditCheckBox, "skip");
        return applicationIdPanel;
    }

    private JPanel createInstallerTypePanel() {
        // Zero gaps keep each radio next to its indented sub-option, and an unrelated gap
        // separates the two groups.
        JPanel installerTypePanel = new JPanel(new MigLayout("insets 3, wrap", "[]", "[]0[]unrel[]0[]"));
        installerTypePanel.setBorder(BorderFactory.createTitledBorder("Installer Type"));

        installerTypePanel.add(regularInstallerRadio);
        installerTypePanel.add(detectPreviousDirCheckBox, "gapleft " + RADIO_INDENT);
        installerTypePanel.add(addOnInstallerRadio);
        installerTypePanel.add(new JLabel("For application with ID: "), "split, gapleft " + RADIO_INDENT);
        // gapright 0 places the browse button directly against the target ID field.
        installerTypePanel.add(buildTextField(targetIdField), "gapright 0");
        installerTypePanel.add(selectProjectButton);
        return installerTypePanel;
    }

    /**
     * Editability of the ID field follows the manual edit checkbox. Detecting the previous
     * directory is enabled only for regular installers, and the target field and browse button
     * only for add-on installers. With neither radio selected, all three are disabled.
     */
    private void updateFieldStates() {
        applicationIdField.setEditable(manualEditCheckBox.isSelected());
        boolean enabled = regularInstallerRadio.isSelected();

        detectPreviousDirCheckBox.setEnabled(enabled);

        enabled = addOnInstallerRadio.isSelected();
        targetIdField.setEnabled(enabled);
        selectProjectButton.setEnabled(enabled);
    }

    private void regenerateApplicationId() {
        // 1 is the position of "Yes" in the options array, so the ID is regenerated only on that
        // answer.
        if (Install4JUiSetup.chooseFromList(getContext(),
                    "If you change your project ID, generated installers won't be able\n" +
                    "to perform updates of earlier installations of this project.\n\n" +
                    "Only regenerate the application ID if you start a different project,\n" +
                    "or if you want to prohibit updates to older installations.\n\n" +
                    "Do you really want to regenerate the application ID now?",
                    new String[]{"No", "Yes"}, 3) == 1) {
            ApplicationConfig applicationConfig = getProject().getGeneralSettings();
            // The new ID goes straight into the general settings, not only into the field, and the
            // project is marked modified.
            applicationConfig.generateApplicationId();
            applicationIdField.setText(applicationConfig.getApplicationId(false));
            getContext().setModified(true);
        }
    }

    private void searchBaseProject() {
        // The chooser starts in the last directory kept in the shared directory settings.
        JFileChooser fileChooser = new FileChooserDialog();

        DirectorySettings directorySettings = CommonSettings.getInstance().getDirectorySettings();
        String lastDirectory = directorySettings.getLastDirectory();
        fileChooser.setCurrentDirectory(new File(lastDirectory));

        ProjectFileFilter filter = new ProjectFileFilter();
        fileChooser.setFileFilter(filter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Search base install4j project file");

        int retValue = fileChooser.showOpenDialog(getContext());
        if (retValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // The chosen file's parent becomes the new last directory before the project is
            // loaded, so it is remembered even if loading fails.
            directorySettings.setLastDirectory(selectedFile.getParent());

            try {
                // The chosen project file is loaded only to read its application ID; any exception
                // while loading or reading is reported as an unreadable file.
                String baseApplicationId = Install4JApplication.getInstance().loadProject(selectedFile.getPath())
                        .getGeneralSettings().getApplicationId(false);

                // A project with no ID yet leaves the target field unchanged and only shows a
                // warning.
                if (baseApplicationId.equals("")) {
                    Install4JUiSetup.showMessage(getContext(),
                            "The project file '" + selectedFile.getPath() + "' has no application ID yet.\n" +
                            "Please open and save it first.", JOptionPane.WARNING_MESSAGE);
                } else {
                    // Only the field is filled here; the installer config gets the new value when
                    // onRevalidated copies it, and marking the project modified flags the change
                    // as unsaved.
                    targetIdField.setText(baseApplicationId);
                    getContext().setModified(true);
                }
            } catch (Exception ex) {
                Install4JUiSetup.showMessage(getContext(),
                        "Could not read project file '" + selectedFile.getPath() + "'", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
