/*
 * Step that chooses the source directory of a directory entry and whether its contents go directly
 * to the selected tree position or into a named subdirectory. load and save move the path, the
 * EntryMode and the subdirectory name between the DirEntry and the controls, and save trims the
 * text. validate checks, in this order, that the path is not empty, that it exists after variable
 * replacement or the user accepts that it is missing, and, for SUBDIR only, that the subdirectory
 * name is a single non-empty segment. The subdirectory field is enabled only while SUBDIR is
 * selected.
 */
package com.install4j.gui.views.files.definition.steps;

import com.base.util.ConfigPaths;
import com.common.replacement.ReplacementException;
import com.launcher.wizard.util.WizardComponents;
import com.base.gui.swing.ConfirmOptions;
import com.base.commons.swing.EnumSelector;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.EntryMode;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SelectDirectoryStep extends EntryEditorPart {
    private static final String stepClassName = SelectDirectoryStep.class.getName();
    private static final String stepKey = "install4j.steps.files.definition.steps.selectDirectory";

    private JTextField directoryField;
    private JButton browseButton;
    private EnumSelector<EntryMode> scopeCombo;
    private JTextField subdirectoryField;

    public SelectDirectoryStep(EntryEditor entryEditor) {
        super(entryEditor, stepClassName);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == browseButton) {
            browseDirectory();
        } else if (scopeCombo.isSource(src)) {
            updateSubdirectoryState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getDescription() {
        return "Select directory";
    }

    @Override
    public void load() {
        super.load();

        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();
        // A null entry resets the controls to DIRECT mode with empty texts.
        if (dirEntry == null) {
            directoryField.setText("");
            scopeCombo.setSelectedValue(EntryMode.DIRECT);
            subdirectoryField.setText("");
        } else {
            directoryField.setText(dirEntry.getFile(false));

            scopeCombo.setSelectedValue(dirEntry.getEntryMode());

            subdirectoryField.setText(dirEntry.getSubDirectory(false));
        }

        // Runs after the mode is set, so the subdirectory field's enabled state matches the loaded
        // mode.
        updateSubdirectoryState();
    }

    @Override
    public void save() {
        super.save();

        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();
        if (dirEntry != null) {
            dirEntry.setFile(directoryField.getText().trim());

            dirEntry.setEntryMode(scopeCombo.getSelectedValue());

            dirEntry.setSubDirectory(subdirectoryField.getText().trim());
        }
    }

    @Override
    public boolean validate() {
        // The short-circuit order matters. validateDirectory can open a dialog, so it runs only
        // after the empty check passes, and validateSubdirectory is skipped entirely for DIRECT.
        return checkNotEmpty(stepClassName, directoryField, "directory") && validateDirectory() && (scopeCombo.getSelectedValue() == EntryMode.DIRECT || validateSubdirectory());
    }

    private boolean validateSubdirectory() {
        String text = subdirectoryField.getText();
        // Either separator style is rejected: lib/ext or lib\ext fails here, while a plain name
        // such as lib goes on to the emptiness check.
        if (text.contains("/") || text.contains("\\")) {
            if (!isShowing())
                showStep(stepClassName);
            Install4JUiSetup.showMessage(getParentComponent(), "Please enter a simple "+
                    "directory " + "name without file separators.", JOptionPane.WARNING_MESSAGE);
            subdirectoryField.requestFocus();

            return false;
        }
        return checkNotEmpty(stepClassName, subdirectoryField, "subdirectory");
    }

    @Override
    protected String getHeading() {
        return "Select directory to add to the distribution" + " tree";
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        directoryField = new ConfigTextField();
        browseButton = WizardComponents.createBrowseButton();
        scopeCombo = new EnumSelector<EntryMode>(EntryMode.values());
        subdirectoryField = new ConfigTextField();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
        scopeCombo.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[]para[]para[][nogrid]"));

        panel.add(new TextBlock("Please select a directory that contains files you would like to distribute. "
                + "The contents of that directory will be added recursively to the currently selected position in the distribution tree."), "growx, spanx");
        panel.add(new JLabel("Selected directory:"));
        panel.add(WizardComponents.createFieldWithButton(getEntryEditor().createFieldComponent(directoryField), browseButton), "growx");

        panel.add(new TextBlock("\nWhere would you like to add the files that are contained in the selected directory?"), "newline, growx, spanx");

        panel.add(scopeCombo.getButton(EntryMode.DIRECT), "newline, spanx");

        panel.add(scopeCombo.getButton(EntryMode.SUBDIR), "newline");
        panel.add(getEntryEditor().createFieldComponent(subdirectoryField), "growx");
        return panel;
    }

    private void browseDirectory() {
        ProjectFrame ctx = getEntryEditor().getContext();
        // The chooser opens relative to the project's file; a cancelled chooser returns null and
        // leaves every field untouched.
        File directory = WizardComponents.chooseDirectory(getParentComponent(), ctx.getProjectFile(), "Choose directory");
        if (directory != null) {
            ctx.setLastProjectFile(directory.getParentFile());
            directoryField.setText(directory.toString());
            // The subdirectory name is filled with the chosen directory's name when it is empty or
            // the field is disabled (DIRECT mode), so a later switch to SUBDIR already has a name,
            // while a name typed under SUBDIR is kept. For example, choosing a directory named lib
            // sets the name to lib.
            if (subdirectoryField.getText().isEmpty() || !subdirectoryField.isEnabled()) {
                String name = directory.getName();
                subdirectoryField.setText(name);
            }
        }
    }

    private boolean validateDirectory() {
        String directoryPath;
        try {
            // Variables in the path are expanded with the project's settings cache before the
            // existence check; a replacement error is shown and fails validation.
            directoryPath = getContext().getProject().getSettingsCache().replaceVariables(directoryField.getText().trim());
        } catch (ReplacementException e) {
            Install4JUiSetup.showMessage(getEntryEditor(), "Error with variable replacement:\n" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Check whether the directory exists
        File d = ConfigPaths.resolveFile(directoryPath, getContext().getProject());
        if (!d.exists()) {
            showStep(stepClassName);

            String appendix = "";
            // The extra hint is added only when the raw field text contains a ${ variable
            // reference.
            if (directoryField.getText().indexOf("${") > -1)
                appendix = "\nWhen your directory expression contains variables, the\nexpanded value should resolve to an existing directory.";

            ConfirmOptions confirmOption = Install4JUiSetup.chooseOption(getEntryEditor(), "The directory \"" + directoryPath + "\" does not exist." + appendix + "\n\nDo you wish to continue anyway?",
                    ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.WARNING_MESSAGE);

            // A missing directory is accepted if the user confirms; answering No returns focus to
            // the field and fails validation.
            if (!confirmOption.isYes()) {
                directoryField.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void updateSubdirectoryState() {
        subdirectoryField.setEnabled(scopeCombo.getSelectedValue() == EntryMode.SUBDIR);
    }
}
