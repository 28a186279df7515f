/*
 * Adds a Windows-only "verify integrity" checkbox to the general installer options page.
 * WindowsMediaType uses this page as its main page. load and save run the inherited logic first
 * and then move the flag between the checkbox and the media set, which must be a WindowsConfig.
 * The summary gains one extra row for the flag.
 */
package com.install4j.gui.views.media.windows;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.InstallerOptionsPage;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Main Panel for the Windows media type.
 */
public class IntegrityCheckStep extends InstallerOptionsPage {

    private JCheckBox verifyIntegrityBox;

    public IntegrityCheckStep(MediaWizardDialog wizard) {
        super(wizard);
    }

    @Override
    public void load() {
        super.load();
        // The cast requires the wizard's media set to be a WindowsConfig; any other type raises
        // ClassCastException.
        WindowsConfig mediaSet = (WindowsConfig)getWizard().getMediaSet();
        verifyIntegrityBox.setSelected(mediaSet.isVerifyIntegrity());
    }

    @Override
    public void save() {
        super.save();
        WindowsConfig mediaSet = (WindowsConfig)getWizard().getMediaSet();
        mediaSet.setVerifyIntegrity(verifyIntegrityBox.isSelected());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        verifyIntegrityBox = new JCheckBox("Verify integrity of installer file");
    }

    @Override
    protected void addOptions(JPanel mediaImageComp) {
        mediaImageComp.add(createMediaOptionsPanel(), "growx");
    }

    /**
     * Supplies one extra MigLayout row spec, matching the single panel that addOptions adds.
     */
    @Override
    protected String getExtraRows() {
        return "[]";
    }


    private JPanel createMediaOptionsPanel() {
        // "insets 3" gives the titled panel a small margin, and its one column grows with the
        // parent.
        JPanel mediaOptionsPanel = createTitledPanel("Media Options", new MigLayout("insets 3", "[grow]"));
        mediaOptionsPanel.add(verifyIntegrityBox);
        return mediaOptionsPanel;
    }

    @Override
    protected void addSummaryRows(List<String[]> entries, ArchiveConfig mediaSet) {
        super.addSummaryRows(entries, mediaSet);
        WindowsConfig win = (WindowsConfig)mediaSet;
        // Appended after the inherited rows, so it comes last in the summary.
        entries.add(new String[]{"Verify integrity", HtmlReportExporter.checkMarkHtml(win.isVerifyIntegrity())});
    }

}
