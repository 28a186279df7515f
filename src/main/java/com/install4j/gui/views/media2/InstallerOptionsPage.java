/*
 * Provides the wizard step for a media file's installation directory and serves as the base for
 * pages that add more options. load and save move the directory between the field and the
 * ArchiveConfig, and validateInput rejects an empty field. Subclasses extend the page through
 * protected hooks for extra layout rows, option components, the directory hint, extra
 * directory-panel fields and extra summary rows. The protected constructor lets a subclass delay
 * initStep.
 */
package com.install4j.gui.views.media2;

import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InstallerOptionsPage extends MediaOption {
    protected static final String pageId = InstallerOptionsPage.class.getName();
    private static final String helpKey = "install4j.steps.media.steps.installerOptions";

    private JTextField directoryField;
    private JButton browseButton;

    public InstallerOptionsPage(MediaWizardDialog dialog) {
        this(dialog, true);
    }

    /**
     * With buildContent false the caller must run initStep itself, which lets a subclass first set
     * up any state its overridden hooks need.
     */
    protected InstallerOptionsPage(MediaWizardDialog dialog, boolean buildContent) {
        super(dialog, pageId);
        if (buildContent) initStep();
    }

    @Override
    public void refresh() {
        // The button is shown only when the parent dialog has pages registered under this page id,
        // and its visibility is set before super.refresh runs.
        browseButton.setVisible(getParentComponent().getPages(pageId).size() > 0);
        super.refresh();
    }

    @Override
    public boolean validateInput() {
        return checkNotEmpty(pageId, directoryField, "installation directory");
    }

    @Override
    public void load() {
        super.load();
        ArchiveConfig archiveConfig = getWizard().getMediaSet();
        directoryField.setText(archiveConfig.getInstallDir(false));
    }

    @Override
    public void save() {
        ArchiveConfig archiveConfig = getWizard().getMediaSet();
        archiveConfig.setInstallDir(directoryField.getText());
    }

    @Override
    public String getOptionName() {
        return "Installer options";
    }

    @Override
    protected String getDescription() {
        return "Configure installer options";
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        directoryField = new ConfigTextField();
        browseButton = createButton(pageId);
    }

    @Override
    protected JPanel createContentPanel() {
        // getExtraRows is spliced between the directory row and the button row. For example, a
        // subclass returning "[][]" yields "[][][]para[]", one row for each component it adds in
        // addOptions.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]" + getExtraRows() + "para[]"));
        panel.add(createDirectoryPanel(), "growx");
        addOptions(panel);
        panel.add(browseButton);
        return panel;
    }

    protected void addOptions(JPanel panel) {
    }

    protected String getExtraRows() {
        return "";
    }

    protected String getDirectoryHint() {
        return "Please enter a name for the directory where your application should be installed. ";
    }

    private JPanel createDirectoryPanel() {
        JPanel directoryPanel = createTitledPanel("Installation Directory", new MigLayout("insets 0", "[][grow]", "[][]"));
        directoryPanel.add(new TextBlock(getDirectoryHint()), "growx, spanx");
        directoryPanel.add(wrapField(directoryField), "growx, spanx");
        addExtraDirectoryFields(directoryPanel);
        return directoryPanel;
    }

    /**
     * Empty hook for subclasses; fields added here follow the hint and the directory field in the
     * two-column panel.
     */
    protected void addExtraDirectoryFields(JPanel directoryPanel) {
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        List<String[]> list = new ArrayList<String[]>();

        // The directory is HTML-escaped because it is written into report markup.
        list.add(new String[]{"Installation directory", HtmlEscaper.escape(config.getInstallDir(false))});
        addSummaryRows(list, config);
        HtmlReportExporter.writeStringPairs(writer, list);
    }

    protected void addSummaryRows(List<String[]> rows, ArchiveConfig config) {
    }
}
