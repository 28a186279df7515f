/*
 * Chooses whether Windows media produce 64-bit executables, using one checkbox mapped onto the
 * media set's JRE bitness. loadSettings reads the wizard's media set into the box, saveToConfig
 * writes it back, and writeHtml reports it for any given media set. Only ONLY_64 counts as
 * checked, and an unchecked box always stores ONLY_32.
 */
package com.install4j.gui.views.media.windows;

import com.ui.swing.components.TextBlock;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ArchitectureStep extends MediaOption {
    private static final String stepClassName = ArchitectureStep.class.getName();
    /**
     * Shares its key string with the macOS Mac64BitStep.
     */
    private static final String STEP_ID = "install4j.steps.media.steps.32or64bit";

    private JCheckBox generate64BitBox;

    public ArchitectureStep(MediaWizardDialog wizard) {
        super(wizard, stepClassName);
        initStep();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        // ALL and ONLY_32 both show as unchecked, so saving without any change turns ALL into
        // ONLY_32.
        generate64BitBox.setSelected(mediaSet.getJreBitType() == Bitness.ONLY_64);
    }

    @Override
    public void saveToConfig() {
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        // Never writes ALL, unlike the macOS 64-bit step.
        mediaSet.setJreBitType(generate64BitBox.isSelected() ? Bitness.ONLY_64 : Bitness.ONLY_32);
    }

    @Override
    public String getOptionName() {
        return "32-bit or 64-bit";
    }

    @Override
    protected String getDescription() {
        return "Select the architecture of the generated executables";
    }

    @Override
    public String getStepKey() {
        return STEP_ID;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        generate64BitBox = new JCheckBox("Generate 64-bit executables");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        panel.add(new TextBlock("If the installer and your application should run with a 64-bit JVM, you can choose to generate 64-bit executables.\n\n" +
                "Please note that the installer and the launchers will not run with 32-bit JVMs in that case. This means that they will not run on a 32-bit Windows at all.\n"), "growx");
        panel.add(generate64BitBox);
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter out, ArchiveConfig mediaSet) {
        // Reads the media set passed in, so the row reflects that configuration rather than the
        // dialog's state.
        String[][] array = {
                {"Requires 64 bit", HtmlReportExporter.checkMarkHtml(mediaSet.getJreBitType() == Bitness.ONLY_64)},
        };
        HtmlReportExporter.writeStringPairArray(out, array);
    }
}
