/*
 * Collects one new custom code entry from the user. The user picks one of five entry types, and
 * the card layout in the detail panel then shows the matching path field with its own browse
 * button. createEntry turns the text of that field into the corresponding CustomCodeConfig entry.
 * The type selector and every browse button route through actionPerformed, which either fills a
 * field from a file or directory chooser or switches the visible card. resetFields clears every
 * path field before delegating to the wizard base, and the list panel uses its return value as the
 * new entry or null.
 */
package com.install4j.gui.views.installer.customcode;

import com.launcher.wizard.util.WizardComponents;
import com.base.gui.wizard.WizardDialog;
import com.base.commons.swing.EnumSelector;
import com.common.ui.swing.HtmlLabel;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.install4j.gui.views.tree.FileDialogs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomCodeEntryDialog extends WizardDialog {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.customCodeEntry";

    /**
     * Extension filters for the file choosers: class entries accept only .class files, while
     * resource entries accept any file.
     */
    private static final String[] CLASS_FILTER = new String[]{"class"};
    private static final String[] ALL_FILTER = new String[]{"*"};

    private static final int DEFAULT_WIDTH = 550;
    private static final int DEFAULT_HEIGHT = 270;

    private JPanel detailPanel;
    private CardLayout cardLayout;
    private JTextField classFileField;
    private JTextField directoryField;
    private JTextField scanDirectoryField;
    private JTextField archiveField;
    private JTextField resourceField;
    private JButton classFileButton;
    private JButton directoryButton;
    private JButton scanDirectoryButton;
    private JButton archiveButton;
    private JButton resourceButton;
    private EnumSelector<EntryType> entryTypeSelector;

    private ProjectFrame context;

    /**
     * The project frame is taken from the step's host. It serves as the wizard's parent, as the
     * context for file dialogs and as the project for new entries, and it is assigned before
     * initDialog runs.
     */
    public CustomCodeEntryDialog(CustomCodeStep dialogContext) {
        super(dialogContext.getHost().getContext(), dialogContext);
        context = dialogContext.getHost().getContext();
        initDialog();
    }

    @Override
    protected String getDialogTitle() {
        return "Define custom code entry";
    }

    @Override
    public Object resetFields() {
        // Every field is cleared, not just the visible one, so that stale paths of other types do
        // not reappear when the dialog is reused.
        classFileField.setText("");
        directoryField.setText("");
        scanDirectoryField.setText("");
        archiveField.setText("");
        resourceField.setText("");
        return super.resetFields();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Browse buttons are matched by identity; the selector is checked through isSource, and
        // any other event falls through to the wizard base.
        Object source = e.getSource();
        if (source == classFileButton) {
            chooseClassFile();
        } else if (source == directoryButton) {
            chooseDirectory(directoryField);
        } else if (source == scanDirectoryButton) {
            chooseDirectory(scanDirectoryField);
        } else if (source == archiveButton) {
            chooseArchive();
        } else if (source == resourceButton) {
            chooseResourceFile();
        } else if (entryTypeSelector.isSource(source)) {
            showSelectedCard();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected String getDialogKey() {
        return DIALOG_KEY;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The selector is built from all EntryType constants, and its starting value decides which
        // card initDialog shows first.
        entryTypeSelector = new EnumSelector<EntryType>(EntryType.values());

        classFileField = new ConfigTextField();
        directoryField = new ConfigTextField();
        scanDirectoryField = new ConfigTextField();
        archiveField = new ConfigTextField();
        resourceField = new ConfigTextField();

        // Each card gets its own browse button, so actionPerformed can tell from the event source
        // which field to fill.
        classFileButton = WizardComponents.createBrowseButton();
        directoryButton = WizardComponents.createBrowseButton();
        scanDirectoryButton = WizardComponents.createBrowseButton();
        archiveButton = WizardComponents.createBrowseButton();
        resourceButton = WizardComponents.createBrowseButton();
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // showSelectedCard needs detailPanel and cardLayout, which only createDetailPanel assigns;
        // this aligns the visible card with the selector's initial value.
        showSelectedCard();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        classFileButton.addActionListener(this);
        directoryButton.addActionListener(this);
        scanDirectoryButton.addActionListener(this);
        archiveButton.addActionListener(this);
        resourceButton.addActionListener(this);
        entryTypeSelector.addActionListener(this);
    }

    @Override
    protected void layoutContent(JPanel mainPanel, GridBagConstraints gbc) {
        mainPanel.add(createEntryTypePanel(), gbc);
        gbc.gridy++;

        // The detail row takes all spare height and fills both directions, so the card area grows
        // with the dialog while the type row keeps its size.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel panel = createDetailPanel();

        mainPanel.add(panel, gbc);
        gbc.gridy++;
    }

    /**
     * Returns the new entry for the selected type, or null when validateField rejects that type's
     * field. The path is trimmed, so " lib/a.jar " is stored as "lib/a.jar".
     */
    @Override
    protected Object createEntry() {
        EntryType et = entryTypeSelector.getSelectedValue();
        switch (et) {
            case CLASS_FILE:
                if (!validateField(classFileField, "a class or resource file"))
                    return null;
                CustomCodeConfig.FileEntry fe = new CustomCodeConfig.FileEntry(context.getProject());
                fe.setPath(classFileField.getText().trim());
                return fe;
            case DIRECTORY:
                if (!validateField(directoryField, "a directory"))
                    return null;
                CustomCodeConfig.DirectoryEntry de = new CustomCodeConfig.DirectoryEntry(context.getProject());
                de.setPath(directoryField.getText().trim());
                return de;
            case SCAN_DIRECTORY:
                if (!validateField(scanDirectoryField, "a directory that contains archives"))
                    return null;
                CustomCodeConfig.ScanDirectoryEntry sde = new CustomCodeConfig.ScanDirectoryEntry(context.getProject());
                sde.setPath(scanDirectoryField.getText().trim());
                return sde;
            case ARCHIVE:
                if (!validateField(archiveField, "an archive"))
                    return null;
                CustomCodeConfig.ArchiveEntry ae = new CustomCodeConfig.ArchiveEntry(context.getProject());
                ae.setPath(archiveField.getText().trim());
                return ae;
            case RESOURCE:
                if (!validateField(resourceField, "a resource file"))
                    return null;
                CustomCodeConfig.ResourceEntry re = new CustomCodeConfig.ResourceEntry(context.getProject());
                re.setPath(resourceField.getText().trim());
                return re;
        }
        // Reached only when the selected value matches none of the cases above.
        return null;
    }

    /**
     * The selector's controls sit between two glues, which centres them horizontally inside the
     * titled panel.
     */
    private JPanel createEntryTypePanel() {
        JPanel et = createTitledPanel("Entry Type", new BorderLayout());
        Box b2 = Box.createHorizontalBox();
        b2.add(Box.createHorizontalGlue());
        entryTypeSelector.addTo(b2);
        b2.add(Box.createHorizontalGlue());
        et.add(b2, BorderLayout.CENTER);
        return et;
    }

    /**
     * Each card is registered under its EntryType key, the same key showSelectedCard uses. A new
     * enum constant therefore needs a card added here, or selecting it leaves the previous card
     * visible.
     */
    private JPanel createDetailPanel() {
        detailPanel = createTitledPanel("Detail", cardLayout = new CardLayout());

        detailPanel.add(createFieldRow("File:", new TextBlock("Add a single class file or " +
                "resource file to a special custom code jar file for the installer. Inner " +
                "classes will be selected automatically."), classFileField, classFileButton), EntryType.CLASS_FILE.getKey());

        detailPanel.add(createFieldRow("Directory:", new TextBlock("Add the specified " +
                        "directory to a special custom code jar file for the installer. " +
                        "All files in the directory will be added recursively."), directoryField,
                directoryButton), EntryType.DIRECTORY.getKey());

        detailPanel.add(createFieldRow("Directory:", new TextBlock("Add all JAR or " +
                        "ZIP archives in the specified directory to the custom code for " +
                        "the installer."), scanDirectoryField,
                scanDirectoryButton), EntryType.SCAN_DIRECTORY.getKey());

        detailPanel.add(createFieldRow("Archive:", new TextBlock("Add the specified " +
                        "JAR or ZIP archive to the custom code for the installer. The last path " +
                        "component can include a * as a placeholder for a frequently changing " +
                        "version number. This is not a wildcard for processing multiple " +
                        "matching paths."), archiveField,
                archiveButton), EntryType.ARCHIVE.getKey());

        detailPanel.add(createFieldRow("Resource file:", new HtmlLabel("Make any file " +
                "(like a DLL, an external executable or a text file) available for custom " +
                "code and actions before the \"Install files\" actions runs. The file can " +
                "be accessed with <tt>new File(\"user\", \"[file name]\")</tt> in the installer."),
                resourceField, resourceButton), EntryType.RESOURCE.getKey());
        return detailPanel;
    }

    /**
     * A null result from the chooser leaves the field's current text unchanged.
     */
    private void chooseClassFile() {
        File classFile = FileDialogs.chooseFile(this, context, "Choose a .class file",
                CLASS_FILTER, "Java class files");
        if (classFile != null) {
            classFileField.setText(classFile.getPath());
        }
    }

    private void chooseResourceFile() {
        File resourceFile = FileDialogs.chooseFile(this, context, "Choose a resource file",
                ALL_FILTER, "All files");
        if (resourceFile != null) {
            resourceField.setText(resourceFile.getPath());
        }
    }

    private void chooseArchive() {
        // the archive extensions are inherited from the wizard dialog
        File classFile = FileDialogs.chooseFile(this, context, "Choose JAR or ZIP archive",
                ARCHIVE_FILTER, "Java archives");
        // As with the other choosers, the field is only overwritten when a file was returned.
        if (classFile != null) {
            archiveField.setText(classFile.getPath());
        }
    }

    /**
     * Serves both directory cards, so the target field is passed in. The chosen directory's parent
     * is saved as the last project file: picking /opt/libs stores /opt, while a root directory has
     * no parent and leaves it unchanged.
     */
    private void chooseDirectory(JTextField dirField) {
        File dir = WizardComponents.chooseDirectory(this, context.getProjectFile(),
                "Choose directory", null);
        if (dir != null) {
            if (dir.getParent() != null)
                context.setLastProjectFile(dir.getParentFile());
            dirField.setText(dir.getPath());
        }
    }

    /**
     * Maps the selector's current value to its card key; for example, SCAN_DIRECTORY shows the
     * card named scanDirectory.
     */
    private void showSelectedCard() {
        cardLayout.show(detailPanel, entryTypeSelector.getSelectedValue().getKey());
    }

    /**
     * Each constant pairs the label returned by toString with the card key used in the detail
     * panel; the keys must stay distinct because they name the cards.
     */
    private static enum EntryType {
        CLASS_FILE("Class file", "file"),
        DIRECTORY("Directory", "directory"),
        SCAN_DIRECTORY("Scan directory", "scanDirectory"),
        ARCHIVE("Archive", "archive"),
        RESOURCE("Resource file", "resource");

        private String label;
        private String key;

        EntryType(String label, String key) {
            this.label = label;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
