/*
 * Adds a "Media Options" panel to the subdirectory page, with a bzip2 check box and fields for
 * description, dependencies and maintainer email. createComponents builds the widgets, addOptions
 * lays them out, load fills them from the wizard's media set and save writes them back trimmed.
 * addSummaryRows reports the same four values as HTML rows. The media set is cast to
 * LinuxDebConfig, so the page only works when the wizard holds that config type.
 */
package com.install4j.gui.views.media.platform;

import com.base.commons.util.HtmlEscaper;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LinuxDebConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.SubdirectoryPage;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ArchiveMediaOptions extends SubdirectoryPage {
    private JCheckBox bzip2CheckBox;
    private JTextField descriptionField;
    private JTextField dependenciesField;
    private JTextField maintainerField;

    public ArchiveMediaOptions(MediaWizardDialog wizard) {
        super(wizard);
    }

    @Override
    public void load() {
        // super.load runs first so the base page's fields are filled before these.
        super.load();
        // Throws ClassCastException if the wizard's media set is not a LinuxDebConfig.
        LinuxDebConfig archiveConfig = (LinuxDebConfig)getWizard().getMediaSet();
        bzip2CheckBox.setSelected(archiveConfig.isBzip());
        descriptionField.setText(archiveConfig.getDescription(false));
        dependenciesField.setText(archiveConfig.getDependencies(false));
        maintainerField.setText(archiveConfig.getMaintainerEmail(false));
    }

    @Override
    public void save() {
        super.save();
        LinuxDebConfig archiveConfig = (LinuxDebConfig)getWizard().getMediaSet();
        archiveConfig.setBzip(bzip2CheckBox.isSelected());
        // Trimmed, so a value made only of spaces is stored as empty.
        archiveConfig.setDescription(descriptionField.getText().trim());
        archiveConfig.setDependencies(dependenciesField.getText().trim());
        archiveConfig.setMaintainerEmail(maintainerField.getText().trim());
    }

    @Override
    protected void createComponents() {
        // The base components are created first. The four widgets here must exist before load or
        // createMediaPanel uses them.
        super.createComponents();
        bzip2CheckBox = new JCheckBox("Use bzip2 compression method");
        descriptionField = new ConfigTextField();
        dependenciesField = new ConfigTextField();
        maintainerField = new ConfigTextField();
    }

    @Override
    protected void addOptions(JPanel panel) {
        JPanel optionPanel = createMediaPanel();
        panel.add(optionPanel, "growx");
    }

    @Override
    protected String getExtraRows() {
        // One extra row constraint for the panel that addOptions adds.
        return "[]";
    }

    private JPanel createMediaPanel() {
        // Two columns, a label and a growing field, wrapping after each pair. The first row holds
        // only the check box through spanx and is followed by an unrelated gap.
        JPanel panel = createTitledPanel("Media Options", new MigLayout("insets 3, wrap", "[][grow]",
                "[]unrel[][][]"));
        panel.add(bzip2CheckBox, "spanx");
        panel.add(new JLabel("Archive description:"));
        panel.add(wrapField(descriptionField), "growx");
        panel.add(new JLabel("Dependencies:"));
        panel.add(wrapField(dependenciesField), "growx");
        panel.add(new JLabel("Maintainer email:"));
        panel.add(wrapField(maintainerField), "growx");
        return panel;
    }

    @Override
    protected void addSummaryRows(List<String[]> rows, ArchiveConfig archiveConfig) {
        super.addSummaryRows(rows, archiveConfig);
        LinuxDebConfig config = (LinuxDebConfig)archiveConfig;
        rows.add(new String[] { "Use bzip2 compression method", HtmlReportExporter.checkMarkHtml(config.isBzip()) });
        // The free text is escaped before it goes into the HTML report.
        rows.add(new String[] { "Archive description:", HtmlEscaper.escape(config.getDescription(false)) });
        rows.add(new String[] { "Dependencies:", HtmlEscaper.escape(config.getDependencies(false)) });
        rows.add(new String[] { "Maintainer email:", HtmlEscaper.escape(config.getMaintainerEmail(false)) });
    }
}
