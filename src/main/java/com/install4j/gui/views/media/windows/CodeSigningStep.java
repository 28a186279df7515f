/*
 * Configures a signing command to run on generated executables and sets whether an error code from
 * that command counts as a failure. The three controls map one-to-one onto the media set's
 * post-processor settings. Toggling the run box enables or disables the command field and the fail
 * box through actionPerformed, and loadSettings re-applies that state after loading. launchersOnly
 * only changes the description text.
 */
package com.install4j.gui.views.media.windows;

import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class CodeSigningStep extends MediaOption {
    private static final String stepClassName = CodeSigningStep.class.getName();
    private static final String STEP_ID = "install4j.steps.media.steps.codeSigning";

    private JCheckBox executeCommandBox;
    private JTextField commandField;
    private JCheckBox failOnErrorBox;
    /**
     * True when only launchers are signed; getDescription then drops "and installer".
     */
    private boolean launchersOnly;

public CodeSigningStep(MediaWizardDialog wizard, boolean launchersOnly) {
    super(wizard, stepClassName);
    // Assigned before initStep, so anything initStep reaches already sees the real value instead
    // of false.
    this.launchersOnly = launchersOnly;
    initStep();
}

@Override
public void actionPerformed(ActionEvent e) {
    // Events from the run box only refresh the enabled states; every other source goes to the
    // inherited handler.
    if (e.getSource() == executeCommandBox) {
        updateEnabledState();
    } else {
        super.actionPerformed(e);
    }
}

@Override
public void loadSettings() {
    super.loadSettings();
    ArchiveConfig mediaSet = getWizard().getMediaSet();
    executeCommandBox.setSelected(mediaSet.isRunPostProcessor());
    commandField.setText(mediaSet.getPostProcessor(false));
    failOnErrorBox.setSelected(mediaSet.isFailOnPostProcessorError());
    // Needed because setSelected fires no action event, so the listener would not update the
    // dependent fields on its own.
    updateEnabledState();
}

@Override
public void saveToConfig() {
    ArchiveConfig mediaSet = getWizard().getMediaSet();
    mediaSet.setRunPostProcessor(executeCommandBox.isSelected());
    // The command is trimmed. The command and fail flag are saved even when the run box is off, so
    // they come back if it is ticked again.
    mediaSet.setPostProcessor(commandField.getText().trim());
    mediaSet.setFailOnPostProcessorError(failOnErrorBox.isSelected());
}

@Override
public String getOptionName() {
    return "Code signing";
}

@Override
protected String getDescription() {
    return "Configure code signing for launchers" + (launchersOnly ? "" : " and installer");
}

@Override
public String getStepKey() {
    return STEP_ID;
}

@Override
protected void createComponents() {
    super.createComponents();
    executeCommandBox = new JCheckBox("Execute command for signing: ");
    commandField = new ConfigTextField();
    failOnErrorBox = new JCheckBox("Fail if signing command returns an error code");
}

@Override
protected void addListeners() {
    super.addListeners();
    // Only the run box is wired to this step; the other two controls are just read on save.
    executeCommandBox.addActionListener(this);
}

private void updateEnabledState() {
    // Both dependent controls follow the run box; when it is off they are greyed out but keep
    // their values.
    boolean toggle = executeCommandBox.isSelected();
    commandField.setEnabled(toggle);
    failOnErrorBox.setEnabled(toggle);
}

@Override
protected JPanel createPanel() {
    JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
    panel.add(new TextBlock("You can use the tools provided by the Windows SDK to sign all executables if you have a certificate for code signing.\n\n" +
            "If your build runs on a non-Windows platform, you can use the signcode.exe executable in the resource directory of your install4j" +
            " installation in combination with mono. Please see the help for more information.\n"), "growx");
    panel.add(executeCommandBox);
    panel.add(wrapField(commandField), "growx, gapleft " + indent);
    // The hint names $EXECUTABLE as the placeholder for the file being processed and is bound to
    // the command field as its label.
    panel.add(LabelledField.bind(new JLabel("Use $EXECUTABLE for the executable that is being processed"), commandField), "gapleft " + indent);
    panel.add(failOnErrorBox, "gapleft " + indent);
    return panel;
}

@Override
public void writeHtml(PrintWriter out, ArchiveConfig mediaSet) {
    // When signing is off, the first row shows an unchecked mark instead of the command; when it
    // is on, the command is HTML-escaped.
    String[][] array = {
            {"Execute command for signing", mediaSet.isRunPostProcessor() ? HtmlEscaper.escape(mediaSet.getPostProcessor(false)) : HtmlReportExporter.checkMarkHtml(false)},
            {"Fail if signing command returns with an error code", HtmlReportExporter.checkMarkHtml(mediaSet.isFailOnPostProcessorError())},
    };
    HtmlReportExporter.writeStringPairArray(out, array);
}
}
