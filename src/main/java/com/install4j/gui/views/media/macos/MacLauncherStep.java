/*
 * Lets the user pick the one GUI launcher that a macOS single-bundle media set is built around.
 * The launcher id is stored on the media set, which must implement LauncherIdHolder. loadSettings
 * pushes the id into a launcher combo box, isComplete asks the combo to validate it, and
 * saveToConfig writes it back. writeHtml looks up the launcher's display name for the report.
 */
package com.install4j.gui.views.media.macos;

import com.ui.swing.components.TextBlock;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LauncherIdHolder;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.LauncherComboBox;
import com.launcher.config.LaunchType;

import java.io.PrintWriter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MacLauncherStep extends MediaOption {
    private static final String stepClassName = MacLauncherStep.class.getName();
    private static final String STEP_ID = "install4j.steps.media.steps.macLauncher";

    private LauncherComboBox launcherChooser;

    public MacLauncherStep(MediaWizardDialog wizard) {
        super(wizard, stepClassName);
        initStep();
    }

    @Override
    public boolean isComplete() {
        // Completion depends only on the combo box accepting its current selection; this step is
        // passed in for that check.
        return launcherChooser.validateSelection(this);
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        String launcherId = getLauncherName(getWizard().getMediaSet());
        launcherChooser.setLauncherId(launcherId);
    }

    private String getLauncherName(ArchiveConfig mediaSet) {
        // The cast throws ClassCastException for a media set that does not implement
        // LauncherIdHolder.
        return ((LauncherIdHolder)mediaSet).getLauncherId();
    }

    @Override
    public void saveToConfig() {
        ArchiveConfig mediaSet = getWizard().getMediaSet();
        String lastSelectedLauncherId = launcherChooser.getLauncherId(mediaSet, getWizard());
        // An empty id leaves the stored launcher untouched, so an earlier choice survives.
        if (lastSelectedLauncherId.length() > 0) {
            ((LauncherIdHolder)mediaSet).setLauncherId(lastSelectedLauncherId);
        }
    }

    @Override
    public String getOptionName() {
        return "Launcher";
    }

    @Override
    protected String getDescription() {
        return "Select launcher for media file";
    }

    @Override
    public String getStepKey() {
        return STEP_ID;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        launcherChooser = new LauncherComboBox(getProjectFrame());
        // Limits the list to GUI launchers and removes the "none" entry, in line with the
        // single-GUI-launcher rule shown in the panel.
        launcherChooser.setLaunchType(LaunchType.GUI);
        launcherChooser.setAllowNone(false);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        panel.add(new TextBlock("Media files for Mac OS X only support a single gui launcher. Please select your main application " +
                "launcher below.\n"), "growx");
        panel.add(launcherChooser, "growx");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter out, ArchiveConfig mediaSet) {
        // Resolves the stored id against the project's launcher list and HTML-escapes the name
        // before it goes into the report.
        String launcherName = HtmlEscaper.escape(getProjectFrame().getProject().getLauncherList().findLauncher(getLauncherName(mediaSet)).getName(false));
        String[][] array = {
                {"Launcher for single bundle", launcherName},
        };
        HtmlReportExporter.writeStringPairArray(out, array);
    }
}
