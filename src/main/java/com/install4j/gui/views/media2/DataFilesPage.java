/*
 * Provides the wizard step that chooses how an installer's data files are delivered and, for the
 * downloadable type, the HTTP URL to fetch them from. load copies the content-files type and the
 * URL from the InstallerArchive media set into the selector and the field, and save writes both
 * back. validateInput adds a URL check only when DOWNLOADABLE is selected. Each selector change
 * reaches actionPerformed, which keeps the URL field enabled only for the downloadable type.
 */
package com.install4j.gui.views.media2;

import com.base.commons.swing.EnumSelector;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.ContentFilesType;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class DataFilesPage extends MediaOption {
    private static final String pageId = DataFilesPage.class.getName();
    private static final String helpKey = "install4j.steps.media.steps.dataFiles";

    private EnumSelector<ContentFilesType> typeSelector;
    private JTextField urlField;

    public DataFilesPage(MediaWizardDialog dialog) {
        super(dialog, pageId);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only selector events update the URL field; every other event is passed on to the base
        // class.
        if (typeSelector.isSource(source))
            updateUrlField();
        else
            super.actionPerformed(e);
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected JPanel createContentPanel() {
        // The row constraints put a paragraph gap between the intro text and the controls below
        // it.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[][][][][]"));
        String text = "The installer data files contain the files in the distribution tree." +
                "The number of these files depends on how you have defined the installation components.\n\n" +
                "The data files can be included into the installer, placed externally into a directory next to " +
                "the installer (suitable for CD installers) or be downloaded during the installation.";
        panel.add(new TextBlock(text), "growx");
        typeSelector.addTo(panel, "newline");
        // The label, the field and the note below it are indented under the selector and bound to
        // urlField through LabelledField.
        panel.add(LabelledField.bind(new JLabel("HTTP download URL:"), urlField), "newline, split, gapleft " + indent);
        panel.add(wrapField(urlField), "growx");
        panel.add(LabelledField.bind(new TextBlock("Note that only installation components that have been marked as downloadable will be externalized during the compilation."), urlField), "newline, growx, gapleft " + indent);
        return panel;
    }

    @Override
    public String getOptionName() {
        return "Data files";
    }

    @Override
    protected String getDescription() {
        return "Installer data files";
    }

    @Override
    public void load() {
        super.load();
        InstallerArchive inst = (InstallerArchive) getWizard().getMediaSet();
        typeSelector.setSelectedValue(inst.getContentFilesType());
        urlField.setText(inst.getDownloadUrl(false));
        // Runs after the values are set, so the field's enabled state matches the loaded type
        // rather than the previous one.
        updateUrlField();
    }

    @Override
    public void save() {
        super.save();
        InstallerArchive inst = (InstallerArchive) getWizard().getMediaSet();
        inst.setContentFilesType(typeSelector.getSelectedValue());
        // The URL is saved as typed whatever the type, so it is kept if the user switches away
        // from downloadable and back.
        inst.setDownloadUrl(urlField.getText());
    }

    @Override
    public boolean validateInput() {
        // The base checks run first, and the URL check runs only when they pass.
        return super.validateInput() && isUrlValid();
    }

    private boolean isUrlValid() {
        // Other types never block the page, whatever the URL field holds.
        if (typeSelector.isSelected(ContentFilesType.DOWNLOADABLE)) {
            return checkUrlField(urlField);
        } else {
            return true;
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        typeSelector = new EnumSelector<ContentFilesType>(ContentFilesType.values());
        urlField = new ConfigTextField(" ");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        typeSelector.addActionListener(this);
    }

    private void updateUrlField() {
        boolean selected = typeSelector.isSelected(ContentFilesType.DOWNLOADABLE);
        urlField.setEnabled(selected);
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        // The report lists only the data file type; the URL is not included.
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                new String[]{"Data file type", ((InstallerArchive) config).getContentFilesType().toString()}
        });
    }
}
