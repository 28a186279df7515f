/*
 * Edits the auto-update requirements of an AutoUpdateConfig: optional minimum and maximum
 * updatable versions, localized comment files and custom attributes. loadConfig fills the fields
 * and summary labels and stores the config, which the two Edit actions then read and write
 * directly, so it has to run before either button is used. The version fields reach the config
 * only through saveConfig, and validateInput checks each enabled field separately. The detailed
 * flag switches between a bordered layout with explanatory text and a compact one. dialogParent is
 * notified of checkbox toggles and of accepted attribute edits.
 */
package com.install4j.gui.views.installer.attributes;

import com.shared.gui.variables.TableModelContext;
import com.common.base.swing.DescriptionLabel;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.common.swing.component.VersionTextField;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beans.ExternalFile;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.AttributeConfig;
import com.install4j.config.components.AutoUpdateConfig;
import com.install4j.config.components.FileConfig;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEntry;
import com.install4j.gui.views.installer.localizedfiles.LocalizedFileDialog;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.FileEditorInterface;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class VersionRequirementsPanel extends JPanel implements ActionListener {
    /**
     * When true, both sections get titled borders and help text, and both version rows share one
     * line; otherwise the maximum version starts its own row.
     */
    private boolean detailed;
    private ValidationErrorHandler errorHandler;
    private FileEditorInterface project;
    private ChangeHandler dialogParent;
    private TableModelContext attributes;
    private JCheckBox minVersionCheckBox;
    private VersionTextField minVersionField;
    private JCheckBox maxVersionCheckBox;
    private VersionTextField maxVersionField;
    private JButton commentsEditButton;
    private JLabel commentsLabel;
    private JButton attributesEditButton;
    private JLabel attributesLabel;
    /**
     * Set only by loadConfig; the edit actions and label updates dereference it, so they require a
     * prior load.
     */
    private AutoUpdateConfig updateConfig;
    /**
     * Created lazily on the first edit and reused afterwards, like attributesDialog.
     */
    private LocalizedFileDialog commentEditorDialog;
    private AttributesDialog attributesDialog;

    public VersionRequirementsPanel(boolean detailed, ValidationErrorHandler errorHandler, FileEditorInterface project, ChangeHandler dialogParent, TableModelContext attributes) {
        this.detailed = detailed;
        this.errorHandler = errorHandler;
        this.project = project;
        this.dialogParent = dialogParent;
        this.attributes = attributes;

        createComponents();
        buildLayout();
        registerListeners();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A toggle counts as a change and enables or disables the matching field; the Edit buttons
        // open their dialogs.
        if (source == minVersionCheckBox || source == maxVersionCheckBox) {
            dialogParent.handleChange();
            updateEnabledState();
        } else if (source == commentsEditButton) {
            editCommentFiles();
        } else if (source == attributesEditButton) {
            editAttributes();
        }
    }

    public JTextField getMinVersionField() {
        return minVersionField;
    }

    public JTextField getMaxVersionField() {
        return maxVersionField;
    }

    public void loadConfig(AutoUpdateConfig updateConfig) {
        minVersionCheckBox.setSelected(updateConfig.isUseMinUpdatableVersion());
        minVersionField.setText(updateConfig.getMinUpdatableVersion(false));
        maxVersionCheckBox.setSelected(updateConfig.isUseMaxUpdatableVersion());
        maxVersionField.setText(updateConfig.getMaxUpdatableVersion(false));
        // Stored before the label updates, which read the comment files and attributes from it.
        this.updateConfig = updateConfig;
        updateEnabledState();
        updateCommentsLabel();
        updateAttributesLabel();
    }

    public void saveConfig(AutoUpdateConfig updateConfig) {
        updateConfig.setUseMinUpdatableVersion(minVersionCheckBox.isSelected());
        // Text is written even when the checkbox is off, so a disabled field keeps its value in
        // the config.
        updateConfig.setMinUpdatableVersion(minVersionField.getText());
        updateConfig.setUseMaxUpdatableVersion(maxVersionCheckBox.isSelected());
        updateConfig.setMaxUpdatableVersion(maxVersionField.getText());
    }

    public boolean validateInput() {
        // Stops at the first failing field, so at most one error is shown per call.
        if (!validateVersionField(minVersionField, minVersionCheckBox, "minimum updatable version")) return false;
        if (!validateVersionField(maxVersionField, maxVersionCheckBox, "maximum updatable version")) return false;
        return true;
    }

    private boolean validateVersionField(VersionTextField versionField, JCheckBox versionFieldCheckBox, String message) {
        // An unchecked field is never validated, whatever it holds.
        if (!versionFieldCheckBox.isSelected()) return true;

        String version = versionField.getText();
        if (version.isEmpty()) {
            // The handler receives a phrase such as "the minimum updatable version" and the field
            // to point at.
            errorHandler.showValidationError("the " + message, versionField);
            return false;
        } else {
            // A value that starts with ${ and ends with } is taken as a variable and accepted
            // unchecked, for example ${app.version}; ${a}.1 does not end with } and goes to the
            // token check.
            if (!version.startsWith("${") || !version.endsWith("}")) {
                // Every part between dots or underscores must parse as an int: 1.2_3 passes, while
                // 1.2b fails on 2b. Consecutive delimiters yield no empty token, so 1..2 passes. A
                // part beyond int range, such as 99999999999, fails.
                StringTokenizer st = new StringTokenizer(version, "._");
                while (st.hasMoreTokens()) {
                    String code = st.nextToken();
                    try {
                        Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        errorHandler.showValidationError("a valid " + message + ".", versionField);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void createComponents() {
        minVersionCheckBox = new JCheckBox("Minimum updatable version: ");
        minVersionField = createVersionField();
        maxVersionCheckBox = new JCheckBox("Maximum updatable version: ");
        maxVersionField = createVersionField();
        commentsEditButton = new JButton("Edit");
        commentsLabel = createLabel();
        attributesEditButton = new JButton("Edit");
        attributesLabel = createLabel();
    }

    private JLabel createLabel() {
        JLabel label = new JLabel();
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }


    private VersionTextField createVersionField() {
        VersionTextField versionField = new VersionTextField(10);
        // Variable support matches validateVersionField, which accepts ${...} values.
        versionField.setSupportsVariables(true);
        versionField.setValidateOnEdit(true);
        return versionField;
    }

    private void buildLayout() {
        // One growing fill column with wrap stacks the requirements panel above the details panel.
        setLayout(new MigLayout("insets 0, wrap", "[grow, fill]", "[][]"));
        add(createRequirementsPanel());
        add(createDetailsPanel());
    }

    private JPanel createRequirementsPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3", detailed ? "[][]unrel[][][grow]" : "[][grow]", detailed ? "[]unrel[]" : "[][]unrel[]"));
        if (detailed) {
            panel.setBorder(BorderFactory.createTitledBorder("Auto-Update Version Requirements"));
        }
        panel.add(minVersionCheckBox);
        // Each field is added through the attribute context's buildTextFieldOption wrapper rather
        // than directly.
        panel.add(attributes.buildTextFieldOption(minVersionField, true));
        // An empty constraint keeps the detailed layout on the first row after the unrelated gap;
        // the compact layout moves to a new row.
        panel.add(maxVersionCheckBox, detailed ? "" : "newline");
        panel.add(attributes.buildTextFieldOption(maxVersionField, true));
        if (detailed) {
            panel.add(new TextBlock("Updaters of installed applications that do not satisfy these version constraints will not detect the current version as an auto-update"), "newline, growx, spanx, gapleft " + LabelledField.GAP);
        }
        return panel;
    }

    private JPanel createDetailsPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", detailed ? "[][]unrel[][]" : "[][]"));
        if (detailed) {
            panel.setBorder(BorderFactory.createTitledBorder("Additional Details"));
        }
        panel.add(new JLabel("Files with comments:"));
        // split places the Edit button and its summary label in one cell.
        panel.add(commentsEditButton, "split");
        panel.add(commentsLabel);
        if (detailed) {
            panel.add(new TextBlock("If configured, the comment in the appropriate language will shown by updaters that perform a version check."), "newline, growx, spanx, gapleft " + LabelledField.GAP);
        }
        panel.add(new JLabel("Additional attributes:"), "newline");
        panel.add(attributesEditButton, "split");
        panel.add(attributesLabel);
        if (detailed) {
            panel.add(new DescriptionLabel("Additional attributes can be used for custom logic in updaters."), "newline, growx, spanx, gapleft " + LabelledField.GAP);
        }
        return panel;
    }

    private void registerListeners() {
        minVersionCheckBox.addActionListener(this);
        maxVersionCheckBox.addActionListener(this);
        commentsEditButton.addActionListener(this);
        attributesEditButton.addActionListener(this);
    }

    /**
     * Fields follow their checkboxes; called after each load and each toggle.
     */
    private void updateEnabledState() {
        minVersionField.setEnabled(minVersionCheckBox.isSelected());
        maxVersionField.setEnabled(maxVersionCheckBox.isSelected());
    }

    private void editCommentFiles() {
        if (commentEditorDialog == null) {
            // Built once with HTML content and a chooser limited to html, htm and txt files.
            commentEditorDialog = LocalizedFileDialog.create(project, attributes, dialogParent, FileContentType.HTML, new CommentFileChooser(this, project.getContext()));
        }
        // Rebuilt from the config on each edit, keyed by language id; if two files share an id,
        // the later one wins.
        Map<String, ExternalFile> existingFiles = toFileMap(updateConfig.getCommentFiles());
        commentEditorDialog.setLocalizedFiles(existingFiles);
        commentEditorDialog.setVisible(true);
        // Cancel leaves the config untouched; otherwise the whole comment list is replaced. The
        // label is refreshed in both cases.
        if (!commentEditorDialog.isCancelled()) {
            // the dialog edits the passed map in place
            updateConfig.setCommentFiles(toConfigFiles(existingFiles));
        }

        updateCommentsLabel();
    }

    private Map<String, ExternalFile> toFileMap(List<FileConfig> commentFiles) {
        Map<String, ExternalFile> result = new LinkedHashMap<String, ExternalFile>();
        for (FileConfig commentFile : commentFiles) {
            result.put(commentFile.getLanguageId(), new ExternalFile(commentFile.getPath(false)));
        }
        return result;
    }

    private List<FileConfig> toConfigFiles(Map<String, ExternalFile> files) {
        ProjectConfig projectConfig = project.getContext().getProject();
        List<FileConfig> result = new ArrayList<FileConfig>();
        for (Map.Entry<String, ExternalFile> entry : files.entrySet()) {
            // One new FileConfig per map entry, owned by the current project, in the map's
            // iteration order.
            FileConfig config = new FileConfig(projectConfig);
            config.setLanguageId(entry.getKey());
            config.setPath(entry.getValue().getPath());
            result.add(config);
        }
        return result;
    }

    private void editAttributes() {
        if (attributesDialog == null) {
            attributesDialog = AttributesDialog.create(this, attributes);
        }
        attributesDialog.setAttributes(toAttributeEntries(updateConfig.getCustomAttributes()));
        attributesDialog.setVisible(true);
        // The config is replaced and the parent notified only if the dialog was not cancelled and
        // the table reported at least one change during this showing.
        if (!attributesDialog.isCancelled() && attributesDialog.wasAccepted()) {
            updateConfig.setCustomAttributes(toConfigAttributes(attributesDialog.getAttributes()));
            dialogParent.handleChange();
        }

        updateAttributesLabel();
    }

    private List<MapEntry> toAttributeEntries(List<AttributeConfig> customAttributes) {
        List<MapEntry> result = new ArrayList<MapEntry>();
        for (AttributeConfig attribute : customAttributes) {
            // The table works on new MapEntry objects, never on the AttributeConfig instances held
            // by the config.
            result.add(new MapEntry(attribute.getName(), attribute.getValue()));
        }
        return result;
    }

    private List<AttributeConfig> toConfigAttributes(List<MapEntry> customAttributes) {
        ProjectConfig projectConfig = project.getContext().getProject();
        List<AttributeConfig> result = new ArrayList<AttributeConfig>();
        for (MapEntry entry : customAttributes) {
            // The list is rebuilt in table order, with one new AttributeConfig per row, owned by
            // the current project.
            AttributeConfig config = new AttributeConfig(projectConfig);
            config.setName(entry.getKey());
            config.setValue(entry.getValue());
            result.add(config);
        }
        return result;
    }

    private void updateCommentsLabel() {
        StringBuilder result = new StringBuilder();
        List<FileConfig> commentFiles = updateConfig.getCommentFiles();
        if (commentFiles.isEmpty()) {
            result.append("[No files]");
        } else {
            // Pluralised by count: one file gives [1 file], three give [3 files].
            result.append("[").append(String.valueOf(commentFiles.size())).append(" file").append(commentFiles.size() > 1 ? "s" : "").append("]");
        }
        commentsLabel.setText(result.toString());
    }

    private void updateAttributesLabel() {
        StringBuilder result = new StringBuilder();
        // This local list shadows the attributes field for the rest of the method.
        List<AttributeConfig> attributes = updateConfig.getCustomAttributes();
        if (attributes.isEmpty()) {
            result.append("[No attributes]");
        } else {
            // Same rule as the comments label: [1 attribute] or [2 attributes].
            result.append("[").append(String.valueOf(attributes.size())).append(" attribute").append(attributes.size() > 1 ? "s" : "").append("]");
        }
        attributesLabel.setText(result.toString());
    }

    /**
     * Implemented by the host to report a failed check; context is a phrase such as "a valid
     * maximum updatable version." and component is the field that failed.
     */
    public interface ValidationErrorHandler {
        void showValidationError(String context, JComponent component);
    }
}
