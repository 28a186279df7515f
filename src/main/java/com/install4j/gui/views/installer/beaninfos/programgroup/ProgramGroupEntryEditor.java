/*
 * Provides the shared dialog logic for editing one program group entry that has a display name and
 * an icon file, with subclasses adding their own fields and layout. The owning panel calls bind()
 * with the config and the tree folder that will hold it, which fills the name and icon fields. On
 * commit, the input is validated, changes are compared against the config to notify the owner's
 * context, and only then are the values written back. Both editors in this package extend
 * createFields, bind, validateInput and applyToConfig, calling super first in each.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.framework.gui.swing.EditorBase;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beans.ExternalFile;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileSelector;
import com.install4j.gui.views.tree.FileChooserHelper;
import com.install4j.gui.views.tree.FileDialogs;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree.nodes.LabeledNode;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;
import com.common.wizard.WizardPage;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ProgramGroupEntryEditor<C extends ProgramGroupWithIconConfig> extends EditorBase {

    private static final int DEFAULT_WIDTH = 400;
    private ProgramGroupPanel owner;
    /**
     * Set by bind(), so bind must run before commit and before the duplicate check reads
     * parentNode.
     */
    private C config;
    private NamedTreeNode parentNode;

    private JTextField nameField;
    private JTextField iconField;

    public ProgramGroupEntryEditor(ProgramGroupPanel owner) {
        super(owner.getFrame());
        this.owner = owner;
        initComponents();
    }

    protected ProgramGroupPanel getOwner() {
        return owner;
    }

    protected JTextField getNameField() {
        return nameField;
    }

    protected JTextField getIconField() {
        return iconField;
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    @Override
    protected void createFields() {
        super.createFields();
        nameField = new ConfigTextField();
        iconField = new ConfigTextField();
    }

    /**
     * Flags the field so its variable selector offers installer runtime variables, then hands it
     * to the project frame's createVariableField; the returned component is what gets laid out.
     */
    protected JComponent wrapWithVariables(JTextField field) {
        field.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        return getContext().createVariableField(field);
    }

    protected JPanel createFileChooserPanel(JTextField field, FileSelector fileBrowser) {
        return FileChooserHelper.createPanel(wrapWithVariables(field), field, fileBrowser);
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return -1;
    }

    public void bind(C config, NamedTreeNode parentNode) {
        this.config = config;
        this.parentNode = parentNode;

        nameField.setText(config.getSimpleName());
        iconField.setText(fileToText(config.getIconFile()));
    }

    @Override
    protected void commit() {
        // On invalid input nothing is applied and super.commit() is not reached, so the config
        // keeps its old values.
        if (!validateInput()) {
            return;
        }
        applyToConfig(config);
        super.commit();
    }

    protected void applyToConfig(C c) {
        // The change checks must run before the setters below because they compare the fields with
        // the values still stored in the config; after the setters every comparison would match
        // and no change would be reported.
        markIfTextChanged(nameField, c.getSimpleName());
        markIfFileChanged(iconField, c.getIconFile());

        c.setName(nameField.getText().trim());
        c.setIconFile(textToExternalFile(iconField.getText()));
    }

    protected boolean validateInput() {
        // requireNonEmpty and hasDuplicateName return true on failure, so the first failing check
        // ends validation and only that problem is reported.
        boolean b = requireNonEmpty(nameField, "display name");
        if (b) {
            return false;
        }
        b = hasDuplicateName();
        if (b) {
            return false;
        }
        return true;
    }

    protected void markIfTextChanged(JTextField textField, String currentText) {
        String newText = textField.getText().trim();
        if (!newText.equals(currentText)) {
            markDirty();
        }
    }

    /**
     * A File is built even from empty text; isSameFile treats an empty path like null, so an empty
     * field and a null icon count as unchanged.
     */
    protected void markIfFileChanged(JTextField textField, File currentFile) {
        File newFile = new File(textField.getText());
        if (!isSameFile(newFile, currentFile)) {
            markDirty();
        }
    }

    protected void markIfCheckChanged(JCheckBox checkBox, boolean oldValue) {
        if (checkBox.isSelected() != oldValue) {
            markDirty();
        }
    }

    /**
     * Each detected change fires entriesChanged on the owner's context, so a commit that changes
     * several fields fires it several times.
     */
    private void markDirty() {
        owner.getContext().fireEntriesChanged();
    }

    /**
     * Returns true, after warning and focusing the field, when the text is blank after trimming.
     */
    protected boolean requireNonEmpty(JTextField textField, String description) {
        if (textField.getText().trim().length() == 0) {
            Install4JUiSetup.showMessage(this, "The " + description + " must not be empty.", JOptionPane.WARNING_MESSAGE);
            textField.requestFocus();
            return true;
        }
        return false;
    }

    // The entry being edited is skipped so that keeping its own name is allowed.
    private boolean hasDuplicateName() {
        String newName = nameField.getText().trim();
        int childCount = parentNode.getChildCount();
        for (int i=0; i<childCount; i++) {
            AbstractTreeEntry entry = (AbstractTreeEntry) parentNode.getChildAt(i);
            // The config is compared by identity, so while a new entry is being added its fresh
            // config matches no child and nothing is skipped. Launcher nodes are checked too
            // because they implement LabeledNode, and names must match exactly, including case.
            if (!(entry instanceof ProgramGroupEntryNode) || ((ProgramGroupEntryNode) entry).getEntryConfig() != config) {
                if (entry instanceof LabeledNode) {
                    LabeledNode labeledNode = (LabeledNode) entry;
                    if (labeledNode.getDisplayName().equals(newName)) {
                        Install4JUiSetup.showMessage(this, "This name is already defined in the same folder.", JOptionPane.WARNING_MESSAGE);
                        nameField.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected String fileToText(File file) {
        return file == null ? "" : file.getPath();
    }

    protected File textToFile(String text) {
        // Whitespace-only text maps to null; any other text is used untrimmed, and
        // textToExternalFile follows the same rule.
        return text.trim().length() == 0 ? null : new File(text);
    }

    protected ExternalFile textToExternalFile(String text) {
        return text.trim().length() == 0 ? null : new ExternalFile(text);
    }

    /**
     * Two non-null files are compared with File.equals; otherwise null and an empty path are
     * treated alike. For example, new File("") against null gives true, while new File("a.ico")
     * against null gives false.
     */
    protected boolean isSameFile(File file1, File file2) {
        if (file1 != null && file2 != null) {
            return file1.equals(file2);
        } else {
            return (file1 == null || file1.getPath().isEmpty()) && (file2 == null || file2.getPath().isEmpty());
        }
    }

    protected ProjectFrame getContext() {
        return owner.getFrame();
    }

    /**
     * Backs the icon field's browse button by picking a file filtered with
     * WizardPage.ICON_FILTERS; createNewFile is not supported and throws.
     */
    protected class IconFileChooser implements FileSelector {
        public File chooseFile(ActionEvent e) {
            return FileDialogs.chooseFile(ProgramGroupEntryEditor.this, getContext(), "Choose icon file", WizardPage.ICON_FILTERS, "Icon files");
        }

        public File createNewFile(ActionEvent e) {
            throw new UnsupportedOperationException();
        }
    }
}
