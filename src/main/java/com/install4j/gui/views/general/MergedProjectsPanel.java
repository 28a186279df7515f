/*
 * Shows and edits the list of projects merged into the current one, using a merged-projects view
 * that fills the whole panel. The list is read from the general settings each time the panel is
 * activated and is written back on revalidation. This panel adds no validation of its own.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.mergedprojects.MergedProjectsView;

import net.miginfocom.swing.MigLayout;

public class MergedProjectsPanel extends WizardStepPanel {
    private static final String MERGED_PROJECTS_KEY = "install4j.steps.general.mergedProjects";
    private MergedProjectsView projectList;

    public MergedProjectsPanel(GeneralSettingsStep host) {
        super(host);
    }

    @Override
    public String getSummary() {
        return "Merged Projects";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can select other projects that should be merged into the current project. " +
                "Some settings are merged automatically, screens and actions are merged manually on the Screens & Actions tab.";
    }

    @Override
    protected String getTitleText() {
        return MERGED_PROJECTS_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        projectList = new MergedProjectsView(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // One growing column and one growing row let the view take all the available space.
        setLayout(new MigLayout("insets 3", "[grow]", "[grow]"));
        add(projectList, "grow");
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // Reloading on activation replaces any unsaved edits in the view with the stored list.
        projectList.setItems(getProject().getGeneralSettings().getMergedProjects().getMergedProjects());
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        // All listed projects are written back in list order.
        getProject().getGeneralSettings().getMergedProjects().setMergedProjects(projectList.getItems());
    }

}
