/*
 * Binds one custom script of the media set, chosen by the subclass through getScriptConfig, to a
 * CustomScriptPanel that fills the page. loadValues copies the script into the panel,
 * validateInput asks the panel whether the script is valid, save writes it back, and writeHtml
 * reports the script's description.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.launcher.CustomScript;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.editors.CustomScriptPanel;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.awt.BorderLayout;
import java.io.PrintWriter;

import javax.swing.JPanel;

/**
 * Media wizard page that edits one custom shell script of the media set.
 */
public abstract class ScriptPage extends MediaOption {
    private static final String helpKey = "install4j.steps.media.steps.customScript";

    private CustomScriptPanel scriptPanel;

    protected ScriptPage(MediaWizardDialog dialog, String pageId) {
        super(dialog, pageId);
    }

    /**
     * Text shown above the script entry.
     */
    protected abstract String getHelpText();

    /**
     * The script of the media set that this page edits.
     */
    protected abstract CustomScript getScriptConfig();

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The subclass's help text is read once here, when the panel is built.
        scriptPanel = new CustomScriptPanel(getParentComponent(), getProjectFrame(), getHelpText());
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scriptPanel, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        scriptPanel.setScript(getScriptConfig());
    }

    @Override
    public void save() {
        // The wizard is marked dirty only when updateScript returns true; a false result leaves
        // the dirty flag as it was.
        if (scriptPanel.updateScript(getScriptConfig())) {
            getWizard().setDirty(true);
        }
    }

    @Override
    public boolean validateInput() {
        return scriptPanel.isScriptValid();
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        // The row text comes from getScriptConfig(), not from the config argument.
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{{"Script", getScriptConfig().describeScript()}});
    }
}
