/*
 * Edits whether a macOS media set accepts 64-bit JREs, using one checkbox mapped onto the media
 * set's JRE bitness. loadSettings reads the wizard's media set into the box, saveToConfig writes
 * it back, and writeHtml renders the same flag into the HTML report. The mapping loses
 * information: only Bitness.ALL shows as checked, and an unchecked box always saves ONLY_32.
 */
package com.install4j.gui.views.media.macos;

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

public class Mac64BitStep extends MediaOption {
    private static final String stepClassName = Mac64BitStep.class.getName();
    /**
     * Same key string as the one the Windows ArchitectureStep uses.
     */
    private static final String STEP_ID = "install4j.steps.media.steps.32or64bit";

    private JCheckBox allow64BitBox;

    public Mac64BitStep(MediaWizardDialog wizard) {
        super(wizard, stepClassName);
        initStep();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        // Any value other than ALL, for example ONLY_64, leaves the box unchecked; saving
        // afterwards turns it into ONLY_32.
        allow64BitBox.setSelected(mediaSet.getJreBitType() == Bitness.ALL);
    }

    @Override
    public void saveToConfig() {
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        // Checked writes ALL and unchecked writes ONLY_32, so this step never produces ONLY_64.
        mediaSet.setJreBitType(allow64BitBox.isSelected() ? Bitness.ALL : Bitness.ONLY_32);
    }

    @Override
    public String getOptionName() {
        return "64-bit settings";
    }

    @Override
    protected String getDescription() {
        return "Select if 64-bit JREs are acceptable";
    }

    @Override
    public String getStepKey() {
        return STEP_ID;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Must exist before loadSettings, saveToConfig or createPanel touch it, since all three
        // use it without a null check.
        allow64BitBox = new JCheckBox("Allow 64-bit JREs");
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        panel.add(new TextBlock("Since Mac OS X 10.6, 64-bit JREs are the default. \n\nIf your application contains native 32-bit libraries and cannot work with a 64-bit JRE, please deselect this option to prevent the use of a 64-bit JRE.\n"), "growx");
        panel.add(allow64BitBox);
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter out, ArchiveConfig mediaSet) {
        // Reads the media set passed in rather than the wizard's, so the row describes whatever
        // configuration is being reported.
        String[][] array = {
                {"Allow 64 bit", HtmlReportExporter.checkMarkHtml(mediaSet.getJreBitType() == Bitness.ALL)},
        };
        HtmlReportExporter.writeStringPairArray(out, array);
    }
}
