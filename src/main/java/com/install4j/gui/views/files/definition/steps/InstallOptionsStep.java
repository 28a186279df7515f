/*
 * Abstract step that edits an entry's installation options: a shared flag plus overwrite,
 * uninstall and Unix mode settings, each paired with an override check box. load copies the entry
 * into the controls and save copies them back, and both do nothing when there is no entry. Each
 * override box enables or disables its field through updateEnabledState. Subclasses supply the
 * mode label and can add rows through addExtraComponents, which createPanel calls last.
 */
package com.install4j.gui.views.files.definition.steps;

import com.ui.swing.components.TextBlock;
import com.install4j.config.files.Entry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;
import com.install4j.gui.views.files.definition.OverwritePolicyBox;
import com.install4j.gui.views.files.definition.UninstallPolicyBox;
import com.install4j.gui.views.tree.UnixModeField;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class InstallOptionsStep extends EntryEditorPart {
    private JCheckBox sharedFileCheck;
    private JCheckBox overwriteCheck;
    private OverwritePolicyBox overwritePolicyBox;
    private JCheckBox uninstallCheck;
    private UninstallPolicyBox uninstallPolicyBox;
    private JCheckBox unixModeCheck;
    private UnixModeField unixModeField;

    public InstallOptionsStep(EntryEditor entryEditor, String stepClassName) {
        super(entryEditor, stepClassName);
        // Because initStep runs inside this constructor, any subclass override it calls executes
        // before the subclass's own field initializers and constructor body.
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == overwriteCheck || src == uninstallCheck || src == unixModeCheck) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getDescription() {
        return "Installation options";
    }

    @Override
    public void load() {
        super.load();

        Entry entry = getEntryEditor().getEntry();

        if (entry == null) {
            return;
        }

        sharedFileCheck.setSelected(entry.isShared());

        overwriteCheck.setSelected(entry.isOverrideOverwriteMode());
        // Each policy value is loaded even while its override box is off, and save writes it back
        // the same way, so a value persists while its override is switched off.
        overwritePolicyBox.setSelectedItem(entry.getOverwriteMode());

        uninstallCheck.setSelected(entry.isOverrideUninstallMode());
        uninstallPolicyBox.setSelectedItem(entry.getUninstallMode());

        unixModeCheck.setSelected(entry.isOverrideFileMode());
        unixModeField.setValue(entry.getFileMode());

        // Enabled states are derived only after every check box has been set, so they match the
        // loaded values.
        updateEnabledState();
    }

    @Override
    public void save() {
        super.save();

        Entry entry = getEntryEditor().getEntry();

        if (entry == null) {
            return;
        }

        entry.setShared(sharedFileCheck.isSelected());

        entry.setOverrideOverwriteMode(overwriteCheck.isSelected());
        // The selected policy is stored whether or not the override is checked; only the check
        // flag records the override.
        entry.setOverwriteMode(overwritePolicyBox.getSelectedItem());

        entry.setOverrideUninstallMode(uninstallCheck.isSelected());
        entry.setUninstallMode(uninstallPolicyBox.getSelectedItem());

        entry.setOverrideFileMode(unixModeCheck.isSelected());
        entry.setFileMode(unixModeField.getValue());
    }

    @Override
    public boolean validate() {
        return validateField(unixModeField);
    }

    /**
     * A disabled field always passes, so an unchecked override never blocks the wizard. For an
     * enabled, invalid field, the method shows this step if it is not already visible, lets the
     * field report the problem through validateInput, and returns false.
     */
    protected boolean validateField(UnixModeField field) {
        if (!field.isEnabled()) {
            return true;
        }
        if (!field.isInputValid()) {
            if (!isShowing()) {
                showStep(getName());
            }
            field.validateInput();

            return false;
        }
        return true;
    }

    @Override
    protected String getHeading() {
        return "Installation options";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        sharedFileCheck = new JCheckBox("Shared file (Windows only)");

        overwriteCheck = new JCheckBox("Overwrite policy:");
        overwritePolicyBox = new OverwritePolicyBox();

        uninstallCheck = new JCheckBox("Uninstall policy:");
        uninstallPolicyBox = new UninstallPolicyBox();

        unixModeCheck = new JCheckBox(getModeLabel());
        // 644 is the initial mode until load replaces it with the entry's value.
        unixModeField = new UnixModeField("644");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        overwriteCheck.addActionListener(this);
        uninstallCheck.addActionListener(this);
        unixModeCheck.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[]para[]para[][]para[][]"));

        panel.add(new TextBlock("Please choose the installation options for the selected files."), "growx, spanx");
        panel.add(sharedFileCheck, "spanx");

        panel.add(new TextBlock("For the following configuration options, there are default settings on the \"File Options\" tab. "
                + "You can override them by selecting the check boxes before each configuration option."), "growx, spanx");

        panel.add(overwriteCheck);
        panel.add(overwritePolicyBox);

        panel.add(uninstallCheck, "newline");
        panel.add(uninstallPolicyBox);

        panel.add(unixModeCheck, "newline");
        panel.add(unixModeField);

        // Hook for subclasses; anything added here appears after the Unix mode row.
        addExtraComponents(panel);
        return panel;
    }

    protected void addExtraComponents(JPanel panel) {
    }

    protected void updateEnabledState() {
        // Each field is enabled exactly when its override box is selected; the shared check box
        // has no dependent field.
        overwritePolicyBox.setEnabled(overwriteCheck.isSelected());
        uninstallPolicyBox.setEnabled(uninstallCheck.isSelected());

        unixModeField.setEnabled(unixModeCheck.isSelected());
    }

    protected abstract String getModeLabel();
}
