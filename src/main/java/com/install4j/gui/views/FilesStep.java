/*
 * Builds the file-selection step as four tabs, in the order definition, results, options and
 * components. It exposes the trees of the first and last tab to other code. Tab order matters
 * because TabbedStep selects the first or the last tab when the step is enabled.
 */
package com.install4j.gui.views;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.views.files.ComponentsStep;
import com.install4j.gui.views.files.DefinitionStep;
import com.install4j.gui.views.files.FilesOptionsStep;
import com.install4j.gui.views.files.ResultsStep;
import com.install4j.gui.views.files.definition.FileSetsTreeView;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;

public class FilesStep extends TabbedStep {
    private static final String FILES_STEP_ID = "install4j.steps.files";

    private DefinitionStep fileListPanel;
    private ResultsStep fileDetailsPanel;
    private FilesOptionsStep fileOptionsPanel;
    private ComponentsStep fileSourcePanel;

    public FilesStep(ProjectFrame wizard, SectionAction previousSection, SectionAction locationSection, SectionAction firstActionSection) {
        super(wizard, previousSection, locationSection, firstActionSection);
    }

    @Override
    public String getStepKey() {
        return FILES_STEP_ID;
    }

    public void clearFileSelection() {
        // Clears the selection by marking the definition tab inactive, the same call TabbedStep
        // makes on every tab when the step is hidden.
        fileListPanel.onActiveChanged(false);
    }

    public FileSetsTreeView getFileModel() {
        return fileListPanel.getTreePanel();
    }

    public AbstractEntryTreePanel getDirectoryModel() {
        return fileSourcePanel.getComponentTree();
    }

    @Override
    protected String getHeaderText() {
        return "Choose distributed files";
    }

    @Override
    protected void initComponents() {
        // super.initComponents must run first, since TabbedStep creates there the tab list and
        // tabbed pane that addTab needs.
        super.initComponents();

        fileListPanel = new DefinitionStep(this);
        fileDetailsPanel = new ResultsStep(this);
        fileOptionsPanel = new FilesOptionsStep(this);
        fileSourcePanel = new ComponentsStep(this);

        addTab(fileListPanel);
        addTab(fileDetailsPanel);
        addTab(fileOptionsPanel);
        addTab(fileSourcePanel);
    }
}
