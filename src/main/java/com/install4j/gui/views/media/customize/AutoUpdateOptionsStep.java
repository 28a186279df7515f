/*
 * Builds the wizard step for a media set's auto-update settings: a version requirements panel that
 * overrides the global options, and a checkbox-guarded text field of legacy media file IDs. The
 * widgets are made in createComponents and get their listeners in addListeners. loadValues copies
 * the media set's custom actions and legacy ID settings into them, and saveValues writes them
 * back. The requirements panel reports back through this step: edits reach handleChange, which
 * marks the wizard dirty, and validation errors reach showValidationError. writeHtml adds the
 * legacy IDs to the summary written for the custom actions.
 */
package com.install4j.gui.views.media.customize;

import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.installer.attributes.VersionRequirementsPanel;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.FileEditorInterface;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AutoUpdateOptionsStep extends CustomizeStepBase implements VersionRequirementsPanel.ValidationErrorHandler, FileEditorInterface, ChangeHandler {
    private static final String className = AutoUpdateOptionsStep.class.getName();

    private VersionRequirementsPanel requirementsPanel;
    private JCheckBox legacyMediaCheckBox;
    private JTextField legacyMediaField;

    public AutoUpdateOptionsStep(MediaWizardDialog context) {
        super(context, className);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the checkbox is routed here by addListeners, so any other source falls through to
        // the base class handling.
        if (e.getSource() == legacyMediaCheckBox) {
            updateLegacyMediaState();
        } else {
            super.actionPerformed(e);
        }
    }

    public void onEnter() {
    }

    /**
     * Called back by the requirements panel, which gets this step at construction. If the step is
     * not on screen, it is brought forward by name first, so the error is shown next to a visible
     * component.
     */
    public void showValidationError(String message, JComponent relatedComponent) {
        if (!isShowing()) {
            showStep(getName());
        }
        showError(message, relatedComponent);
    }

    @Override
    protected JPanel createContentPanel() {
        // The layout wraps after each cell, so the two titled panels stack vertically and each
        // stretches to the full width.
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][]"));
        contentPanel.add(createAutoUpdatePanel(), "growx");
        contentPanel.add(createLegacyMediaPanel(), "growx");
        return contentPanel;
    }

    private JPanel createAutoUpdatePanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[]"));
        panel.setBorder(BorderFactory.createTitledBorder("Override Global Options"));
        panel.add(new TextBlock("These settings override the global configuration on the \"Installer->Auto Update Options\" tab."), "growx, pad 3");
        // The requirements panel must already exist here, so createComponents has to run before
        // the content panel is built.
        panel.add(requirementsPanel, "newline, growx");
        return panel;
    }

    private JPanel createLegacyMediaPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][]"));
        panel.setBorder(BorderFactory.createTitledBorder("Legacy Media Files"));
        panel.add(legacyMediaCheckBox);
        panel.add(legacyMediaField, "growx");
        // The explanatory text goes on its own row, spanning both columns and indented by the
        // inherited indent to sit under the field.
        panel.add(new TextBlock("IDs of discontinued media files, separated by commas. The update descriptor will direct any affected auto-updaters to this media file."), "newline, growx, spanx, gapleft " + indent);
        return panel;
    }

    @Override
    public String getOptionName() {
        return "Auto-update options";
    }

    @Override
    protected String getDescription() {
        return "Customize options for auto-updaters";
    }

    @Override
    public void loadValues() {
        super.loadValues();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        requirementsPanel.loadConfig(mediaSet.getCustomActions());
        legacyMediaCheckBox.setSelected(mediaSet.isUseLegacyMediaFileIds());
        legacyMediaField.setText(mediaSet.getLegacyMediaFileIds());
        // setSelected on the checkbox fires no action event, so the field's enabled state has to
        // be synced by hand after loading.
        updateLegacyMediaState();
    }

    @Override
    public void saveValues() {
        super.saveValues();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        // The ID text is saved even when the checkbox is off, so the IDs survive turning the
        // option off and on again.
        requirementsPanel.saveConfig(mediaSet.getCustomActions());
        mediaSet.setUseLegacyMediaFileIds(legacyMediaCheckBox.isSelected());
        mediaSet.setLegacyMediaFileIds(legacyMediaField.getText());
    }

    @Override
    public boolean validateStep() {
        // The && short-circuits, so the requirements panel is validated only after the base checks
        // pass.
        return super.validateStep() && requirementsPanel.validateInput();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // This step is passed as the panel's handler, so its validation errors and changes come
        // back to showValidationError and handleChange.
        requirementsPanel = new VersionRequirementsPanel(false, this, this, this, getProjectFrame());
        legacyMediaCheckBox = new JCheckBox("IDs of legacy media file:");
        legacyMediaField = new ConfigTextField();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        legacyMediaCheckBox.addActionListener(this);
    }

    private void updateLegacyMediaState() {
        legacyMediaField.setEnabled(legacyMediaCheckBox.isSelected());
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig mediaSet) {
        List pairs = new ArrayList();
        // The legacy ID row is built first and handed to the custom actions' writeSummary, which
        // does the actual writing.
        pairs.add(new String[]{"Legacy media file IDs", HtmlReportExporter.formatOptional(mediaSet.isUseLegacyMediaFileIds(), mediaSet.getLegacyMediaFileIds())});

        mediaSet.getCustomActions().writeSummary(writer, pairs);
    }

    /**
     * Edits in the version requirements mark the media wizard modified.
     */
    public void handleChange() {
        getWizard().setDirty(true);
    }
}
