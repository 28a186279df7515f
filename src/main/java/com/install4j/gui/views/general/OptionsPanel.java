/*
 * Mirrors three project file flags of the configuration, relative paths, backups on save and
 * auto-save, in check boxes. onActiveChanged loads the boxes from the configuration and
 * onRevalidated writes them back, while every toggle calls handleChange through actionPerformed.
 */
package com.install4j.gui.views.general;

import com.install4j.config.ApplicationConfig;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

/**
 * Tab for the options of the project file itself: relative paths, backups and auto-save.
 */
public class OptionsPanel extends WizardStepPanel implements ActionListener {
    private static final String PROJECT_OPTIONS_KEY = "install4j.steps.general.projectOptions";

    private JCheckBox relativePathsCheckBox;
    private JCheckBox backupCheckBox;
    private JCheckBox autoSaveCheckBox;

    public OptionsPanel(GeneralSettingsStep host) {
        super(host);
    }

    /**
     * All three check boxes share this listener, so it does not tell which box changed.
     */
    public void actionPerformed(ActionEvent e) {
        handleChange();
    }

    @Override
    public String getSummary() {
        return "Project Options";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can configure how the project file is saved.";
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // The boxes are refreshed from the configuration on every call, whether the panel is
        // activated or deactivated.
        ApplicationConfig config = getConfiguration();
        relativePathsCheckBox.setSelected(config.isAllPathsRelative());
        backupCheckBox.setSelected(config.isBackupOnSave());
        autoSaveCheckBox.setSelected(config.isAutoSave());
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        ApplicationConfig config = getConfiguration();
        // Each flag is copied unconditionally, so afterwards the configuration matches the check
        // box states even if nothing was toggled.
        config.setAllPathsRelative(relativePathsCheckBox.isSelected());
        config.setBackupOnSave(backupCheckBox.isSelected());
        config.setAutoSave(autoSaveCheckBox.isSelected());
    }

    @Override
    protected String getTitleText() {
        return PROJECT_OPTIONS_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        relativePathsCheckBox = new JCheckBox("Make all paths relative when saving the project file");
        backupCheckBox = new JCheckBox("Create backup files when saving the project file");
        autoSaveCheckBox = new JCheckBox("Auto save every 5 minutes");
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One growing column with wrap puts each check box on its own row, in the order they are
        // added.
        setLayout(new MigLayout("insets 3, wrap", "[grow]"));
        add(relativePathsCheckBox);
        add(backupCheckBox);
        add(autoSaveCheckBox);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // The listeners are attached here, so the check boxes created in initFields must exist
        // before postInit runs.
        relativePathsCheckBox.addActionListener(this);
        backupCheckBox.addActionListener(this);
        autoSaveCheckBox.addActionListener(this);
    }
}
