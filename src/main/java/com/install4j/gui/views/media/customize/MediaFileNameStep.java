/*
 * Wizard step that lets a media file use either the standard name or a custom one, with an empty
 * stored name meaning standard. loadValues picks the radio button from whether the stored name is
 * blank. saveValues stores the trimmed field text for a custom name or an empty string for the
 * standard one. The field is enabled only while the custom button is selected. Copy Default fills
 * the field from the project's media file pattern, and the report shows the escaped custom name or
 * what formatOptional gives for no value.
 */
package com.install4j.gui.views.media.customize;

import com.launcher.wizard.util.WizardComponents;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MediaFileNameStep extends CustomizeStepBase {

    private static final String stepName = MediaFileNameStep.class.getName();

    private JRadioButton standardNameButton;
    private JRadioButton customNameButton;
    private ButtonGroup buttonGroup;
    private JTextField nameField;
    private JButton copyDefaultButton;

    public MediaFileNameStep(MediaWizardDialog container) {
        super(container, stepName);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Either radio button toggles the field; events from any other source than these three
        // controls go to the base handler.
        if (source == standardNameButton || source == customNameButton) {
            updateFieldState();
        } else if (source == copyDefaultButton) {
            copyDefault();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public boolean checkInput() {
        // A standard name always passes, while a custom name must pass checkNotEmpty on the field.
        return standardNameButton.isSelected() || checkNotEmpty(stepName, nameField, "media file name");
    }

    @Override
    public void loadValues() {
        super.loadValues();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        String mediaFileName = mediaSet.getMediaFileName(false);
        // A name that is blank after trimming means standard; for example, a stored name of three
        // spaces selects the standard button but still puts those spaces into the field.
        if (mediaFileName.trim().length() > 0) {
            customNameButton.setSelected(true);
        } else {
            standardNameButton.setSelected(true);
        }
        nameField.setText(mediaFileName);
        // Runs after the selection so the field's enabled state matches the selected button.
        updateFieldState();
    }

    @Override
    public void saveValues() {
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        if (customNameButton.isSelected()) {
            // Trimmed, so a custom name " setup " is stored as "setup".
            mediaSet.setMediaFileName(nameField.getText().trim());
        } else {
            // An empty string records the standard choice, and loadValues reads it back as
            // standard.
            mediaSet.setMediaFileName("");
        }
    }

    @Override
    public String getOptionName() {
        return "Media file name";
    }

    @Override
    protected String getActionName() {
        return "Customize name for media file";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        standardNameButton = new JRadioButton("Standard name");
        customNameButton = new JRadioButton("Custom name");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(standardNameButton);
        buttonGroup.add(customNameButton);
        nameField = new ConfigTextField();
        copyDefaultButton = new JButton("Copy Default");
        LabelledField.bind(copyDefaultButton, nameField);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The step listens to all three controls and dispatches by source in actionPerformed.
        standardNameButton.addActionListener(this);
        customNameButton.addActionListener(this);
        copyDefaultButton.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[]0[]"));
        panel.add(new TextBlock("You can override the name of the media file that was defined in the general settings step of install4j. If unsure, choose the standard name option."), "growx");
        panel.add(standardNameButton);
        panel.add(customNameButton);
        // The field row is indented by indent so it sits under the custom option.
        panel.add(WizardComponents.createFieldWithButton(wrapField(nameField), copyDefaultButton), "growx, gapleft " + indent);
        return panel;
    }

    private void updateFieldState() {
        nameField.setEnabled(customNameButton.isSelected());
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig entry) {
        String mediaFileName;
        // Uses the same blank test as loadValues, so the report and the step agree on which names
        // count as custom.
        if (entry.getMediaFileName(false).trim().length() > 0) {
            mediaFileName = HtmlEscaper.escape(entry.getMediaFileName(false));
        } else {
            mediaFileName = HtmlReportExporter.formatOptional(false, null);
        }
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Override media file name", mediaFileName}
        });
    }

    private void copyDefault() {
        // Copies the pattern from getMediaFilePattern(false) without selecting the custom button
        // or enabling the field.
        nameField.setText(getProject().getGeneralSettings().getMediaFilePattern(false));
    }
}
