/*
 * Wizard step that lets one media file override compiler variables. An OverriddenVariablesPanel is
 * created in initComponents and placed under an explanatory text block in buildPanel. It is reset
 * on loadValues and told to stop editing on saveValues. writeHtml adds a single report row whose
 * value is the media file's overridden variables, rendered as HTML properties.
 */
package com.install4j.gui.views.media.customize;

import com.ui.swing.components.TextBlock;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CompilerVariablesStep extends CustomizeStepBase {

    private static final String stepName = CompilerVariablesStep.class.getName();

    /**
     * Assigned in initComponents; loadValues, saveValues and buildPanel all dereference it, so
     * initComponents must have run first.
     */
    private OverriddenVariablesPanel variableEditor;

    public CompilerVariablesStep(MediaWizardDialog container) {
        super(container, stepName);
        initStep();
    }

    @Override
    public void loadValues() {
        super.loadValues();
        variableEditor.resetVariables();
    }

    @Override
    public void saveValues() {
        // Only ends any edit in progress in the panel; the step itself writes nothing to the media
        // set here.
        variableEditor.stopEditing();
    }

    @Override
    public String getOptionName() {
        return "Compiler variables";
    }

    @Override
    protected String getActionName() {
        return "Override compiler variables";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        variableEditor = new OverriddenVariablesPanel(getWizard());
    }

    @Override
    protected JPanel buildPanel() {
        // There is a single growing column, and the second row takes the leftover height so the
        // variable editor fills the step.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        panel.add(new TextBlock("Variables that have been defined on the \"Compiler variables\" tab of the \"General settings\" step can be overridden for this media file.\n\nPlease double click on the \"Variable value\" column to override a variable."), "growx");

        panel.add(variableEditor, "grow");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig entry) {
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Override compiler variables", buildVariablesSummary(entry)}
        });
    }

    private String buildVariablesSummary(ArchiveConfig config) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        // The third argument is the text written when the media file has no overridden variables.
        HtmlReportExporter.writeProperties(writer, config.getFileSettings().getVariables(), "no variables overridden");
        // Flushing pushes whatever the PrintWriter still holds into the StringWriter before its
        // text is read.
        writer.flush();
        return stringWriter.toString();
    }

}
