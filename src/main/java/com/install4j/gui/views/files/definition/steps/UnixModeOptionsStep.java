package com.install4j.gui.views.files.definition.steps;

import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.tree.UnixModeField;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Install-options step for directory entries that adds a Unix directory mode override, initially
 * 755, below the inherited rows and labels the inherited mode as the file mode. It hooks into each
 * stage of the base class: extra controls in initComponents and addExtraComponents, an extra
 * listener, its own load and save of the directory mode, and validation of its field before the
 * inherited one.
 */
public class UnixModeOptionsStep extends InstallOptionsStep {
    private static final String stepClassName = UnixModeOptionsStep.class.getName();
    private static final String stepKey = "install4j.steps.files.definition.steps.installOptions";

    private JCheckBox modeCheck;
    private UnixModeField modeField;

    public UnixModeOptionsStep(EntryEditor entryEditor) {
        super(entryEditor, stepClassName);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == modeCheck) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void load() {
        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();

        // A null entry returns before super.load, so the inherited controls are not loaded either.
        if (dirEntry == null) {
            return;
        }

        modeCheck.setSelected(dirEntry.isOverrideDirMode());
        modeField.setValue(dirEntry.getDirMode());

        // The directory mode is set before super.load because the base load ends with
        // updateEnabledState, which this class overrides to also enable or disable modeField.
        super.load();
    }

    @Override
    public void save() {
        super.save();

        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();
        dirEntry.setOverrideDirMode(modeCheck.isSelected());
        dirEntry.setDirMode(modeField.getValue());
    }

    @Override
    public boolean validate() {
        // modeField is checked first; if it fails, the inherited Unix file mode field is not
        // validated.
        return validateField(modeField) && super.validate();
    }

    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();
        // Like the inherited pairs, the directory mode field follows its check box.
        modeField.setEnabled(modeCheck.isSelected());
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        modeCheck = new JCheckBox("Unix directory mode:");
        modeField = new UnixModeField("755");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        modeCheck.addActionListener(this);
    }

    @Override
    protected void addExtraComponents(JPanel panel) {
        panel.add(modeCheck, "newline");
        // These components land on a new row below the file mode row that the base panel adds
        // last.
        panel.add(modeField);
    }

    @Override
    protected String getModeLabel() {
        return "Unix file mode:";
    }
}
