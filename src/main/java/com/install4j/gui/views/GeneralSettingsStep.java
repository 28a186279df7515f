/*
 * Builds the general-settings wizard step from seven tabbed panels: application info, installer,
 * languages, media options, actions, merged projects and options. Each panel is created with this
 * step as its host and then added as a tab in that order. Only the installer and actions panels
 * are exposed through getters, for callers that must reach them directly.
 */
package com.install4j.gui.views;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.views.general.ActionsPanel;
import com.install4j.gui.views.general.AppInfoPanel;
import com.install4j.gui.views.general.InstallerPanel;
import com.install4j.gui.views.general.LanguagesPanel;
import com.install4j.gui.views.general.MediaOptionsPanel;
import com.install4j.gui.views.general.MergedProjectsPanel;
import com.install4j.gui.views.general.OptionsPanel;

public class GeneralSettingsStep extends TabbedStep {
    private static final String GENERAL_STEP_KEY = "install4j.steps.general";

    private AppInfoPanel appInfoPanel;
    private InstallerPanel installerPanel;
    private LanguagesPanel languagesPanel;
    private MediaOptionsPanel mediaOptionsPanel;
    private ActionsPanel actionsPanel;
    private MergedProjectsPanel mergedProjectsPanel;
    private OptionsPanel optionsPanel;

    /**
     * The navigation actions go unchanged to the superclass, and every panel field stays null
     * until initComponents runs.
     */
    public GeneralSettingsStep(ProjectFrame frame, SectionAction backAction, SectionAction nextAction, final SectionAction finishAction) {
        super(frame, backAction, nextAction, finishAction);
    }

    /**
     * Returns null if called before initComponents has built the panels.
     */
    public InstallerPanel getInstallerPanel() {
        return installerPanel;
    }

    public ActionsPanel getActionsPanel() {
        return actionsPanel;
    }

    @Override
    public String getStepKey() {
        return GENERAL_STEP_KEY;
    }

    @Override
    protected String getHeaderText() {
        return "Enter general project settings";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // All seven panels are built before any is added, and the addTab calls below then fix the
        // tab order.
        appInfoPanel = new AppInfoPanel(this);
        installerPanel = new InstallerPanel(this);
        languagesPanel = new LanguagesPanel(this);
        mediaOptionsPanel = new MediaOptionsPanel(this);
        actionsPanel = new ActionsPanel(this);
        mergedProjectsPanel = new MergedProjectsPanel(this);
        optionsPanel = new OptionsPanel(this);

        addTab(appInfoPanel);
        addTab(installerPanel);
        addTab(languagesPanel);
        addTab(mediaOptionsPanel);
        addTab(actionsPanel);
        addTab(mergedProjectsPanel);
        addTab(optionsPanel);
    }
}
