/*
 * Wizard step for project-wide file defaults: global exclude suffixes, overwrite and uninstall
 * policies, Unix file and directory modes, modification-time handling, and what to do about
 * missing files at build time. onActiveChanged copies each value from the project's
 * DistributionConfig into its control, and onRevalidated writes every control back. canProceed
 * blocks the step until both mode fields are valid. Button and combo actions go through
 * actionPerformed, which calls handleChange only for real changes. Text fields report through one
 * shared focus-lost listener and KeyTextListener instances that read the stored value from the
 * config. postInit attaches all listeners, so the controls must already exist.
 */
package com.install4j.gui.views.files;

import com.common.base.swing.DescriptionLabel;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.DistributionConfig;
import com.install4j.config.components.ErrorHandling;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.files.definition.OverwritePolicyBox;
import com.install4j.gui.views.files.definition.UninstallPolicyBox;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.gui.views.tree.UnixModeField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Implementing ActionListener lets one actionPerformed serve the two radio buttons and four combo
 * boxes registered in postInit.
 */
public class FilesOptionsStep extends WizardStepPanel implements ActionListener {
    private static final String STEP_ID = "install4j.steps.files.options";
    private JTextField excludeField;
    private OverwritePolicyBox overwritePolicyBox;
    private UninstallPolicyBox uninstallPolicyBox;
    private OverwritePolicyBox launcherPolicyBox;
    private UnixModeField unixFileModeField;
    private UnixModeField unixDirModeField;
    private JRadioButton timestampRadio;
    private JRadioButton keepTimesRadio;
    /**
     * The group keeps the two radio buttons mutually exclusive, so selecting one in
     * onActiveChanged clears the other.
     */
    private ButtonGroup timesGroup;
    private JComboBox missingFilesBox;

    public FilesOptionsStep(FilesStep host) {
        super(host);
    }

    public void actionPerformed(ActionEvent e) {
        DistributionConfig distributionConfig = this.getContext().getProject().getComponentConfig();
        Object source = e.getSource();
        // A radio click always counts as a change. A combo counts only if its selected item
        // differs by reference from the value stored in the config. For example, when
        // onActiveChanged calls setSelectedItem with the stored missing-files strategy, JComboBox
        // fires an action event, but the item matches the config and handleChange is skipped.
        if (source == this.timestampRadio || source == this.keepTimesRadio || source == this.missingFilesBox && this.missingFilesBox.getSelectedItem() != distributionConfig.getMissingFilesStrategy() || source == this.overwritePolicyBox && this.overwritePolicyBox.getSelectedItem() != distributionConfig.getDefaultOverwriteMode() || source == this.launcherPolicyBox && this.launcherPolicyBox.getSelectedItem() != distributionConfig.getLauncherOverwriteMode() || source == this.uninstallPolicyBox && this.uninstallPolicyBox.getSelectedItem() != distributionConfig.getDefaultUninstallMode()) {
            this.handleChange();
        }
    }

    @Override
    public String getSummary() {
        return "File Options";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can define options that apply to all files in the distribution tree. All settings can be overridden in " + "\"Installation options\" step of the file wizard.";
    }

    @Override
    public void onActiveChanged(boolean currentVersion) {
        super.onActiveChanged(currentVersion);
        DistributionConfig distributionConfig = this.getContext().getProject().getComponentConfig();
        // Every activation change resets all controls from whatever the config holds at that
        // moment, discarding any unsaved edits shown in them.
        this.excludeField.setText(distributionConfig.getGlobalExcludeSuffixes(false));
        this.overwritePolicyBox.setSelectedItem(distributionConfig.getDefaultOverwriteMode());
        this.uninstallPolicyBox.setSelectedItem(distributionConfig.getDefaultUninstallMode());
        this.launcherPolicyBox.setSelectedItem(distributionConfig.getLauncherOverwriteMode());
        this.unixFileModeField.setValue(distributionConfig.getDefaultFileMode());
        this.unixDirModeField.setValue(distributionConfig.getDefaultDirMode());
        // The stored boolean picks which radio is selected: true selects keep-original-times,
        // false selects build-timestamp.
        if (distributionConfig.isKeepModificationTimes()) {
            this.keepTimesRadio.setSelected(true);
        } else {
            this.timestampRadio.setSelected(true);
        }
        this.missingFilesBox.setSelectedItem(distributionConfig.getMissingFilesStrategy());
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        final DistributionConfig distributionConfig = this.getContext().getProject().getComponentConfig();
        // refreshes the file tree for every setting below that actually changes
        PropertyChangeListener pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Each change event queues its own refresh of the host's file model through
                // invokeLater rather than refreshing inline.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ((FilesStep)FilesOptionsStep.this.getHost()).getFileModel().refreshAllNodes();
                    }
                });
            }
        };
        // The listener is attached only around the setter calls below and removed right after
        // them. As a result, only changes made by this write-back trigger tree refreshes.
        distributionConfig.addChangeListener(pcl);
        // The exclude text is trimmed before storing, so " *.txt,*.java " is saved as
        // "*.txt,*.java".
        distributionConfig.setGlobalExcludeSuffixes(this.excludeField.getText().trim());
        distributionConfig.setDefaultOverwriteMode(this.overwritePolicyBox.getSelectedItem());
        distributionConfig.setDefaultUninstallMode(this.uninstallPolicyBox.getSelectedItem());
        distributionConfig.setLauncherOverwriteMode(this.launcherPolicyBox.getSelectedItem());
        distributionConfig.setDefaultFileMode(this.unixFileModeField.getValue());
        distributionConfig.setDefaultDirMode(this.unixDirModeField.getValue());
        distributionConfig.setKeepModificationTimes(this.keepTimesRadio.isSelected());
        // The cast holds because the combo was filled from ErrorHandling.values() in initFields;
        // the raw JComboBox returns Object.
        distributionConfig.setMissingFilesStrategy((ErrorHandling)this.missingFilesBox.getSelectedItem());
        distributionConfig.removeChangeListener(pcl);
    }

    @Override
    public boolean canProceed() {
        // File mode is checked before directory mode. The first invalid field shows its validation
        // error against its own text field and stops the step. Proceeding is allowed only when
        // both are valid.
        if (!this.unixFileModeField.isInputValid()) {
            this.showError(this.unixFileModeField.getValidationError(), this.unixFileModeField.getTextField());
            return false;
        }
        if (!this.unixDirModeField.isInputValid()) {
            this.showError(this.unixDirModeField.getValidationError(), this.unixDirModeField.getTextField());
            return false;
        }
        return true;
    }

    @Override
    protected String getTitleText() {
        return "install4j.steps.files.options";
    }

    @Override
    protected void initFields() {
        super.initFields();
        this.excludeField = new ConfigTextField();
        this.overwritePolicyBox = new OverwritePolicyBox();
        this.uninstallPolicyBox = new UninstallPolicyBox();
        this.launcherPolicyBox = new OverwritePolicyBox();
        // The two mode fields are created with "644" and "755", the common Unix file and directory
        // permission strings, plus this panel as their owner.
        this.unixFileModeField = new UnixModeField("644", this);
        this.unixDirModeField = new UnixModeField("755", this);
        this.timestampRadio = new JRadioButton("Use build timestamp");
        this.keepTimesRadio = new JRadioButton("Keep original file modification times");
        this.timesGroup = new ButtonGroup();
        this.timesGroup.add(this.timestampRadio);
        this.timesGroup.add(this.keepTimesRadio);
        this.missingFilesBox = new JComboBox(ErrorHandling.values());
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // A single "[fill, grow]" column with "wrap" puts each of the four titled panels on its
        // own row, stretched to the full width.
        this.setLayout(new MigLayout("insets 0, wrap", "[fill, grow]"));
        this.add(this.createGlobalExcludesPanel());
        this.add(this.createInstallOptionsPanel());
        this.add(this.createModificationTimesPanel());
        this.add(this.createBuildOptionsPanel());
    }

    private JPanel createGlobalExcludesPanel() {
        JPanel configPanel = this.createTitledPanel("Global Excludes");
        // The label sits in the narrow first column and the text field in the growing second one.
        // The description starts a new row and skips the label column, so it lines up under the
        // field.
        configPanel.setLayout(new MigLayout("insets 0", "[][grow]", "[][]"));
        configPanel.add(new JLabel("Global exclude pattern:"));
        configPanel.add(this.buildTextField(this.excludeField), "growx");
        configPanel.add(new DescriptionLabel("<html>If you do not want to distribute file or directories that have certain suffixes, please specify them here as a comma separated list of wildcard entries.<br>For example, if you want to exclude files from the selected directory that end in .txt and .java, as well as .svn directories, please enter <code>*.txt,*.java,.svn</code> in the text field above."), "growx, newline, skip");
        return configPanel;
    }

    private JPanel createInstallOptionsPanel() {
        JPanel configPanel = this.createTitledPanel("Installation Options");
        // With two columns and "wrap", each label/control pair fills one row. The row spec
        // "[][]para[][]para[]" adds paragraph gaps after rows two and four, which separates the
        // policies, the Unix modes and the launcher policy.
        configPanel.setLayout(new MigLayout("insets 0, wrap", "[][]", "[][]para[][]para[]"));
        configPanel.add(new JLabel("Default overwrite policy:"));
        // "sgx combo" puts the three policy boxes into one horizontal size group, so they share a
        // width.
        configPanel.add(this.overwritePolicyBox, "sgx combo");
        configPanel.add(new JLabel("Default uninstall policy:"));
        configPanel.add(this.uninstallPolicyBox, "sgx combo");
        configPanel.add(new JLabel("Default Unix file mode:"));
        configPanel.add(this.unixFileModeField);
        configPanel.add(new JLabel("Default Unix directory mode:"));
        configPanel.add(this.unixDirModeField);
        configPanel.add(new JLabel("Launcher overwrite policy:"));
        configPanel.add(this.launcherPolicyBox, "sgx combo");
        return configPanel;
    }

    private JPanel createModificationTimesPanel() {
        JPanel configPanel = this.createTitledPanel("Modification Times");
        // The zero gap between the two rows stacks the radio buttons tightly. The second radio
        // skips the label column so it aligns under the first.
        configPanel.setLayout(new MigLayout("insets 0", "[][]", "[]0[]"));
        configPanel.add(new JLabel("File modification times of installed files:"));
        configPanel.add(this.keepTimesRadio, "wrap");
        configPanel.add(this.timestampRadio, "skip, wrap");
        return configPanel;
    }

    private JPanel createBuildOptionsPanel() {
        JPanel configPanel = this.createTitledPanel("Build Options");
        configPanel.setLayout(new MigLayout("insets 0", "[][]", "[]"));
        configPanel.add(new JLabel("What to do when files are missing at build time:"));
        configPanel.add(this.missingFilesBox, "wrap");
        return configPanel;
    }

    @Override
    protected void postInit() {
        super.postInit();
        // The same listener instance is registered on all six controls, which is why
        // actionPerformed dispatches on the event source.
        this.timestampRadio.addActionListener(this);
        this.keepTimesRadio.addActionListener(this);
        this.missingFilesBox.addActionListener(this);
        this.overwritePolicyBox.addActionListener(this);
        this.uninstallPolicyBox.addActionListener(this);
        this.launcherPolicyBox.addActionListener(this);
        // One focus-lost listener from the superclass is shared by all three text fields.
        FocusListener fl = this.createFocusLostListener();
        this.excludeField.addFocusListener(fl);
        // Each KeyTextListener's getValue reads its field's current value from the project config
        // at call time rather than capturing it now.
        this.excludeField.addKeyListener(new KeyTextListener(this.getContext()){

            @Override
            public String getValue() {
                return FilesOptionsStep.this.getProject().getComponentConfig().getGlobalExcludeSuffixes(false);
            }
        });
        this.unixFileModeField.getTextField().addFocusListener(fl);
        this.unixFileModeField.getTextField().addKeyListener(new KeyTextListener(this.getContext()){

            @Override
            public String getValue() {
                return FilesOptionsStep.this.getProject().getComponentConfig().getDefaultFileMode();
            }
        });
        this.unixDirModeField.getTextField().addFocusListener(fl);
        this.unixDirModeField.getTextField().addKeyListener(new KeyTextListener(this.getContext()){

            @Override
            public String getValue() {
                return FilesOptionsStep.this.getProject().getComponentConfig().getDefaultDirMode();
            }
        });
    }

}
