/*
 * Edits the launch type, executable name and working directory of the wizard's ExeConfig.
 * createComponents builds one radio button per type in LAUNCH_TYPES; createContentPanel lays them
 * out with their options and builds the executable group, letting subclasses hook in through
 * addOptions, addFields, getRowConstraints and getNameSuffix. loadSettings and saveSettings copy
 * between the controls and ExeConfig, updateOptionStates enables the options that apply, and
 * checkInput requires the name and, when its box is checked, the working directory.
 */
package com.common.wizard.page;

import com.common.wizard.WizardPage;
import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.launcher.wizard.ProjectWizard;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Page for the executable of a launcher: how it runs (GUI application, console application or
 * service, each with its options), its name, the fields that subclasses add, and its working
 * directory. Subclasses add options below a type with addOptions, fields below the name with
 * addFields, and call initialize.
 */
public abstract class LauncherFormPage extends WizardPage {
    /**
     * Step name passed to checkRequiredField for both required fields.
     */
    private static final String STEP = "executable";
    /**
     * Sets the order of the radio buttons on the page.
     */
    private static final LaunchType[] LAUNCH_TYPES = {LaunchType.GUI, LaunchType.CONSOLE, LaunchType.SERVICE};

    /**
     * Horizontal indent of the options below a type.
     */
    protected int gapLeft = GAP_LEFT;

    /**
     * Insertion ordered, so iteration follows LAUNCH_TYPES.
     */
    private Map<LaunchType, JRadioButton> typeButtons;
    private JCheckBox singleInstanceCheckBox;
    private JCheckBox failOnExceptionCheckBox;
    private JTextField nameField;
    private JCheckBox changeWorkingDirectoryCheckBox;
    private JTextField workingDirectoryField;

    protected LauncherFormPage(ProjectWizard wizard) {
        super(wizard, LauncherFormPage.class.getName());
    }

    @Override
    protected String getTitle() {
        return "Configure the executable";
    }

    /**
     * The wizard, which builds the text fields of the page.
     */
    protected ProjectWizard getHost() {
        // createExecutablePanel builds both text fields through this method, so an override
        // changes where they are built.
        return getWizard();
    }

    /**
     * The selected type.
     */
    protected LaunchType getLaunchType() {
        // Returns the first selected button's type; with none selected, GUI is assumed.
        for (Map.Entry<LaunchType, JRadioButton> entry : typeButtons.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return LaunchType.GUI;
    }

    /**
     * Adds the options of a type below its radio button.
     */
    protected void addOptions(JPanel componentPanel, LaunchType launchType) {
        if (launchType == LaunchType.GUI) {
            // Only the GUI type has options here; the other types get none unless a subclass adds
            // them.
            componentPanel.add(singleInstanceCheckBox, "gapleft " + gapLeft);
            componentPanel.add(failOnExceptionCheckBox, "gapleft " + gapLeft);
        }
    }

    /**
     * Enables the options of the selected type.
     */
    protected void updateOptionStates() {
        // The GUI options are disabled rather than hidden for other types, and the directory field
        // follows its check box independently of the type.
        boolean gui = getLaunchType() == LaunchType.GUI;
        singleInstanceCheckBox.setEnabled(gui);
        failOnExceptionCheckBox.setEnabled(gui);
        workingDirectoryField.setEnabled(changeWorkingDirectoryCheckBox.isSelected());
    }

    /**
     * Adds rows of fields below the name of the executable; each row starts with "newline".
     */
    protected void addFields(JPanel componentPanel) {
    }

    /**
     * The MigLayout row constraints of the rows added by addFields.
     */
    protected String getRowConstraints() {
        return "";
    }

    /**
     * The text shown after the name field.
     */
    protected String getNameSuffix() {
        return "";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Radio buttons and the working directory box both only change which controls are enabled.
        if (typeButtons.containsValue(source) || source == changeWorkingDirectoryCheckBox) {
            updateOptionStates();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExeConfig exeConfig = getWizard().getConfig();
        JRadioButton typeButton = typeButtons.get(exeConfig.getLaunchType());
        (typeButton != null ? typeButton : typeButtons.get(LaunchType.GUI)).setSelected(true);
        singleInstanceCheckBox.setSelected(exeConfig.isSingleInstance());
        failOnExceptionCheckBox.setSelected(exeConfig.isFailOnMainThreadException());
        nameField.setText(exeConfig.getExecutableName(false));
        changeWorkingDirectoryCheckBox.setSelected(exeConfig.isChangeWorkingDirectory());
        workingDirectoryField.setText(exeConfig.getWorkingDirectory(false));
        // Called after the values are set, so enabled states match the loaded type and check box.
        updateOptionStates();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExeConfig exeConfig = getWizard().getConfig();
        exeConfig.setLaunchType(getLaunchType());
        exeConfig.setSingleInstance(singleInstanceCheckBox.isSelected());
        exeConfig.setFailOnMainThreadException(failOnExceptionCheckBox.isSelected());
        // Both texts are stored trimmed.
        exeConfig.setExecutableName(nameField.getText().trim());
        exeConfig.setChangeWorkingDirectory(changeWorkingDirectoryCheckBox.isSelected());
        exeConfig.setWorkingDirectory(workingDirectoryField.getText().trim());
    }

    @Override
    public boolean checkInput() {
        // The working directory is checked only when its box is selected, because of the
        // short-circuit.
        return checkRequiredField(STEP, nameField, "executable name")
            && (!changeWorkingDirectoryCheckBox.isSelected() || checkRequiredField(STEP, workingDirectoryField, "working directory"));
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        typeButtons = new LinkedHashMap<LaunchType, JRadioButton>();
        // The group makes the radio buttons mutually exclusive.
        ButtonGroup typeGroup = new ButtonGroup();
        for (LaunchType launchType : LAUNCH_TYPES) {
            JRadioButton button = new JRadioButton(launchType.toString());
            typeGroup.add(button);
            typeButtons.put(launchType, button);
        }
        singleInstanceCheckBox = new JCheckBox("Allow only a single running instance of the application");
        failOnExceptionCheckBox = new JCheckBox("Fail if an exception in the main thread is thrown");
        nameField = new ConfigTextField();
        changeWorkingDirectoryCheckBox = new JCheckBox("Change working directory to:");
        workingDirectoryField = new ConfigTextField();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        for (JRadioButton button : typeButtons.values()) {
            button.addActionListener(this);
        }
        changeWorkingDirectoryCheckBox.addActionListener(this);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[]unrel[]"));
        panel.add(createTypePanel());
        panel.add(createExecutablePanel());
        return panel;
    }

    private JPanel createTypePanel() {
        JPanel typePanel = createTitledPanel("Executable Type", new MigLayout("insets 0, wrap", "[grow]"));
        for (Map.Entry<LaunchType, JRadioButton> entry : typeButtons.entrySet()) {
            typePanel.add(entry.getValue());
            // Each type's options are added directly after its button, so they appear below it.
            addOptions(typePanel, entry.getKey());
        }
        return typePanel;
    }

    private JPanel createExecutablePanel() {
        // Example: a subclass adding two rows returns "[][]", giving "[][][]para[][][]", so the
        // paragraph gap falls just before the working directory rows.
        JPanel executablePanel = createTitledPanel("Executable", new MigLayout("insets 0", "[][grow]", "[]" + getRowConstraints() + "para[][][]"));
        executablePanel.add(new JLabel("Executable name:"));
        // split keeps the field and the suffix label in one cell; the label is added even when the
        // suffix is empty.
        executablePanel.add(getHost().createVariableField(nameField), "split, growx");
        executablePanel.add(new JLabel(getNameSuffix()));
        addFields(executablePanel);
        executablePanel.add(changeWorkingDirectoryCheckBox, "newline, spanx");
        // Indented by gapLeft to line up under its check box.
        executablePanel.add(getHost().createVariableField(workingDirectoryField), "newline, spanx, growx, gapleft " + gapLeft);
        executablePanel.add(new TextBlock("The working directory is relative to the directory of the executable."),
            "newline, spanx, growx, gapleft " + gapLeft);
        return executablePanel;
    }
}
