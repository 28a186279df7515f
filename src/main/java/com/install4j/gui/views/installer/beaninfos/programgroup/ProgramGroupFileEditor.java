/*
 * Editor dialog for a file link entry that adds a target file and arguments to the name and icon
 * handled by ProgramGroupEntryEditor. bind fills the extra fields after the base ones, and
 * validation requires a target only after the base checks pass. applyToConfig reports and writes
 * target and arguments after the base name and icon.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.framework.gui.swing.SectionHeader;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.gui.views.tree.FileSelector;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.launcher.wizard.util.WizardComponents;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupFileEditor extends ProgramGroupEntryEditor<ProgramGroupFileConfig> {

    /**
     * Single wildcard pattern, handed to the target chooser together with the "All files"
     * description.
     */
    private String[] fileFilters = {"*"};

    private JTextField targetField;
    private JTextField argumentsField;

    public ProgramGroupFileEditor(ProgramGroupPanel owner) {
        super(owner);
    }

    @Override
    protected String getTitle() {
        return "Edit Program Group File Link";
    }

    @Override
    protected void createFields() {
        super.createFields();
        targetField = new ConfigTextField();
        argumentsField = new ConfigTextField();
    }

    @Override
    protected JComponent createContentPanel() {
        // The layout has two columns, label then field, and wrap starts a new row after each pair.
        // The para gap before the fourth row separates the mandatory section (header, name,
        // target) from the optional one.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[][fill, grow]", "[][][]para[][][]unrel"));

        p.add(new SectionHeader("Mandatory settings"), "spanx, growx");

        p.add(new JLabel("Display name:"));
        p.add(wrapWithVariables(getNameField()));

        p.add(new JLabel("Target file:"));
        p.add(createFileChooserPanel(targetField, new TargetFileChooser()));

        p.add(new SectionHeader("Optional settings"), "spanx, growx");

        p.add(new JLabel("Display icon:"));
        p.add(createFileChooserPanel(getIconField(), new IconFileChooser()));

        p.add(new JLabel("Arguments:"));
        p.add(wrapWithVariables(argumentsField));

        return p;
    }

    @Override
    public void bind(ProgramGroupFileConfig c, NamedTreeNode parentNode) {
        super.bind(c, parentNode);
        targetField.setText(fileToText(c.getTarget()));
        argumentsField.setText(c.getArguments());
    }

    @Override
    protected boolean validateInput() {
        // The base check returns false on failure, so the target is checked only when the name and
        // duplicate checks have passed.
        boolean b = super.validateInput();
        if (!b) {
            return false;
        }
        b = requireNonEmpty(targetField, "target file");
        if (b) {
            return false;
        }
        return true;
    }

    @Override
    protected void applyToConfig(ProgramGroupFileConfig c) {
        super.applyToConfig(c);
        // These are compared before the setters below, while the old target and arguments are
        // still in the config.
        markIfFileChanged(targetField, c.getTarget());
        markIfTextChanged(argumentsField, c.getArguments());

        // Blank target text becomes null; arguments are stored trimmed.
        c.setTarget(textToFile(targetField.getText()));
        c.setArguments(argumentsField.getText().trim());
    }



    /**
     * Browses for the target using a file chooser obtained from the owner's context; createNewFile
     * throws UnsupportedOperationException.
     */
    private class TargetFileChooser implements FileSelector {
        public File chooseFile(ActionEvent e) {
            return WizardComponents.chooseFile(ProgramGroupFileEditor.this, null, "Choose program group entry", fileFilters, "All files",
                                               getOwner().getContext().getParentWindow().createFileChooser(false), 2, null);
        }

        public File createNewFile(ActionEvent e) {
            throw new UnsupportedOperationException();
        }
    }
}
