/*
 * Lists the merged projects of the current project and manages them from a toolbar, side bar,
 * drop-down menu and shortcuts. Adding and editing go through one lazily created
 * MergedProjectDialog. After each change refresh hands off to the parent panel's handleChange.
 * Button states follow the selection and the enabled flags of the selected projects. After adding
 * a project that merges files, or when checkMergedProjects runs, the file sets of the referenced
 * projects are compared by id with this project's distribution tree, and the user can add empty
 * file sets for the missing ids.
 */
package com.install4j.gui.views.mergedprojects;

import com.common.gui.components.ButtonFactory;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.base.gui.swing.ConfirmOptions;
import com.common.gui.components.ContextMenu;
import com.shared.lib.swing.DropDownButton;
import com.common.gui.components.ItemListView;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.config.files.FileSet;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.general.MergedProjectsPanel;
import com.install4j.gui.views.mergedprojects.actions.DisableSelectedAction;
import com.install4j.gui.views.mergedprojects.actions.EnableSelectedAction;
import com.install4j.gui.views.mergedprojects.actions.OpenInNewWindowAction;
import com.install4j.gui.views.mergedprojects.actions.SynchronizeFileSetsAction;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;

public class MergedProjectsView extends ItemListView<MergedProject> {
    /**
     * Icon of the drop-down button that holds importAction and createAction.
     */
    private static final Icon contextIcon = Install4JUiSetup.loadIcon("checkbox_16.png");

    private MergedProjectsPanel parentView;

    private SynchronizeFileSetsAction editAction;
    private OpenInNewWindowAction removeAction;
    private EnableSelectedAction importAction;
    private DisableSelectedAction createAction;
    private DropDownButton menuButton;

    /**
     * Created on first use by ensureDialog and reused for every add and edit.
     */
    private MergedProjectDialog projectDialog;

    public MergedProjectsView(MergedProjectsPanel parentView) {
        super(parentView);
        this.parentView = parentView;
    }

    public MergedProjectsPanel getParentView() {
        return parentView;
    }

    /**
     * Needs the actions from createActions and menuButton from createMenu, since all are
     * dereferenced here. With no selection, every action is disabled. With one enabled and one
     * disabled project selected, importAction and createAction are both enabled.
     */
    @Override
    protected void updateButtonStates() {
        super.updateButtonStates();
        List<MergedProject> items = getItems();
        int[] selectedIndices = getSelectedIndices();
        boolean enabled = selectedIndices.length > 0;
        removeAction.setEnabled(enabled);
        menuButton.setEnabled(enabled);
        editAction.setEnabled(enabled);

        boolean hasMergingProject = false;
        boolean hasNotMergingProject = false;
        for (int selectedIndex : selectedIndices) {
            // Accumulated over the whole selection, so one project of each kind is enough to set
            // each flag.
            hasMergingProject |= items.get(selectedIndex).isEnabled();
            hasNotMergingProject |= !items.get(selectedIndex).isEnabled();
        }
        importAction.setEnabled(hasNotMergingProject);
        createAction.setEnabled(hasMergingProject);

    }

    @Override
    protected void createActions() {
        super.createActions();
        editAction = new SynchronizeFileSetsAction(this);
        removeAction = new OpenInNewWindowAction(this);
        importAction = new EnableSelectedAction(this);
        createAction = new DisableSelectedAction(this);

    }

    @Override
    protected void createMenu() {
        super.createMenu();
        final JPopupMenu menu = new ContextMenu();
        menu.add(importAction);
        menu.add(createAction);
        // Created here rather than in createActions; updateButtonStates and createSidePanel both
        // use it.
        menuButton = new DropDownButton(null, contextIcon, menu);
        ResourceLoader.styleToolBarButton(menuButton);
    }

    @Override
    protected void initShortcuts() {
        super.initShortcuts();
        int modifier = 1;
        KeyBindings.bind(modifier, this, importAction);
        KeyBindings.bind(modifier, this, createAction);
    }


    @Override
    protected ListCellRenderer createCellRenderer() {
        return new MergedProjectCellRenderer();
    }

    @Override
    protected String getItemName(boolean plural) {
        return plural ? "merged projects" : "merged project";
    }

    @Override
    protected void buildToolbar(ToolbarBuilder builder) {
        builder.addComponent(getBackButton(), ToolbarBuilder.GROUP);
        builder.addComponent(getForwardButton(), ToolbarBuilder.GROUP);
        builder.addSeparator(ToolbarBuilder.GROUP);
        builder.addAction(importAction, ToolbarBuilder.GROUP);
        builder.addAction(createAction, ToolbarBuilder.GROUP);
        builder.addSeparator(ToolbarBuilder.GROUP);
        builder.addAction(editAction, ToolbarBuilder.GROUP);
        builder.addAction(removeAction, ToolbarBuilder.GROUP);
        builder.addSeparator(ToolbarBuilder.GROUP);
        builder.addComponent(getSortButton(), ToolbarBuilder.GROUP);
        builder.addComponent(getFilterButton(), ToolbarBuilder.GROUP);
    }

    @Override
    protected boolean supportsSelection() {
        return true;
    }

    @Override
    protected Box createSidePanel() {
        // Needs createMenu to have run first, because menuButton is placed directly in the bar.
        return ButtonFactory.createBar(new Component[]{
                getTitleLabel(),
                getSearchField(),
                getCountLabel(),
                menuButton,
                editAction.createToolButton(false),
                Box.createVerticalGlue(),
                Box.createVerticalStrut(10),
                removeAction.createToolButton(false),
                Box.createVerticalStrut(10),
                getHelpButton(),
                getCloseButton()
        }, 0);
    }

    /**
     * The new project is built against the current project config and shown in the dialog. It is
     * discarded on cancel. When it merges files, addMissingFileSets runs with complete false,
     * which selects the "were defined" wording and the hint about synchronizing later.
     */
    @Override
    protected void onAdd() {
        ensureDialog();
        MergedProject newMergedProject = new MergedProject(parentView.getContext().getProject());
        projectDialog.setProject(newMergedProject);
        projectDialog.setVisible(true);
        if (!projectDialog.isCancelled()) {
            addItem(newMergedProject);
            refreshItem(newMergedProject);
            refresh();
            
            if (newMergedProject.isMergeFiles()) {
                addMissingFileSets(Collections.singletonList(newMergedProject), false);
            }
        }
    }

    /**
     * Does nothing unless exactly one item is selected. refresh runs only when OK was pressed and
     * the dialog reports a change, so a cancel or an unchanged OK reports nothing to the parent.
     */
    @Override
    protected void onEdit() {
        ensureDialog();
        int[] indices = getSelectedIndices();
        if (indices.length == 1) {
            int index = indices[0];
            projectDialog.setProject(getItems().get(index));
            projectDialog.setVisible(true);
            if (!projectDialog.isCancelled() && projectDialog.isChanged()) {
                refresh();
                repaint();
            }
        }
    }

    private void ensureDialog() {
        if (projectDialog == null)
            projectDialog = new MergedProjectDialog(this);
    }

    /**
     * Sets the flag on each selected project and updates its row, then refreshes once after the
     * loop. Button states are recomputed because the mix of enabled and disabled projects has
     * changed.
     */
    public void setMergeEnabled(boolean enabled) {
        List<MergedProject> items = getItems();
        int[] indices = getSelectedIndices();
        for (int index : indices) {
            MergedProject item = items.get(index);
            item.setEnabled(enabled);
            updateItem(item);
        }
        refresh();
        updateButtonStates();
    }

    @Override
    public void refresh() {
        // Refreshing reports the change to the parent panel, which marks the project modified and
        // writes the list back.
        parentView.handleChange();
    }

    /**
     * A project whose canonical path throws IOException is left out with a printed stack trace;
     * the remaining paths are still queued, and an empty selection queues an empty list.
     */
    public void exportProjects() {
        int[] selectedIndices = getSelectedIndices();
        List<MergedProject> projects = getItems();
        List<String> paths = new ArrayList<>(selectedIndices.length);
        for (int index : selectedIndices) {
            MergedProject project = projects.get(index);
            try {
                paths.add(project.getCanonicalProjectPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Install4JApplication.getInstance().queueFiles(paths);
    }

    /**
     *
     * @param projects The merged projects to check
     * @param complete true when checking existing merged projects, false for a newly added one
     * @return true if missing file sets were found or a project file could not be opened
     */
    private boolean addMissingFileSets(List<MergedProject> projects, boolean complete) {
        ProjectConfig projectConfig = parentView.getContext().getProject();
        List<FileSet> missing = new ArrayList<>();
        Set<String> missingIds = new HashSet<>();
        for (MergedProject project : projects) {
            ProjectConfig referencedProject;
            try {
                referencedProject = projectConfig.loadReferencedProject(project);
            } catch (Exception ex) {
                ex.printStackTrace();
                Install4JUiSetup.showMessage(this, "There was an error while opening the project file\n" + project.getProjectFile(), JOptionPane.ERROR_MESSAGE);
                return true;
            }
            // This project's own distribution tree; it is the same on every pass of the loop.
            DistributionConfig distributionConfig = projectConfig.getComponentConfig();
            for (FileSet fileSet : referencedProject.getComponentConfig().getFileSets()) {
                if (distributionConfig.getFileSet(fileSet.getId()) == null && missingIds.add(fileSet.getId())) {
                    missing.add(fileSet);
                }
            }
        }
        boolean hasMissing = missing.size() > 0;
        if (hasMissing) {
            if (Install4JUiSetup.chooseOption(this, buildAddMessage(missing, projects.size() > 1, complete), ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
                addFileSets(missing, complete);
            }
        }
        return hasMissing;
    }

    /**
     * Each new file set copies only the id and name of the referenced one into this project's
     * tree. The files step selection is then cleared and the change reported. Example message: one
     * set gives "1 file set was added", three give "3 file sets were added".
     */
    private void addFileSets(List<FileSet> fileSets, boolean complete) {
        ProjectFrame projectFrame = parentView.getContext();
        ProjectConfig projectConfig = projectFrame.getProject();
        DistributionConfig distributionConfig = projectConfig.getComponentConfig();
        for (FileSet fileSet : fileSets) {
            FileSet newFileSet = new FileSet(projectConfig, fileSet.getId());
            newFileSet.setName(fileSet.getName(false));
            distributionConfig.addFileSet(newFileSet);
        }
        projectFrame.getViewManager().getView(FilesStep.class).clearFileSelection();
        refresh();
        StringBuilder builder = new StringBuilder();
        builder.append("<html><b>").append(fileSets.size()).append("</b> file set");
        if (fileSets.size() > 1) {
            builder.append("s were");
        } else {
            builder.append(" was");
        }
        builder.append(" added to the distribution tree.");
        if (!complete) {
            builder.append(" To synchronize file sets in the future,<br>");
            builder.append("use the \"Synchronize file sets\" action on this tab.");
        }
        Install4JUiSetup.showMessage(this, builder.toString(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Example: complete and multiple both true start with "New file sets were detected in the
     * selected merged projects.", followed by each missing id in bold on its own line.
     */
    private String buildAddMessage(List<FileSet> missing, boolean multiple, boolean complete) {
        StringBuilder builder = new StringBuilder("<html>");
        if (complete) {
            builder.append("New file sets were detected in the selected merged project");
        } else {
            builder.append("File sets were defined in the merged project");
        }
        if (multiple) {
            builder.append("s");
        }
        builder.append(". If you want to merge those files,<br>");
        builder.append("you have to define file sets with the following names in this project:<br><br>");
        for (FileSet fileSet : missing) {
            builder.append("* <b>").append(fileSet.getId()).append("</b><br>");
        }
        builder.append("<br>Do you want to add those file sets now?");
        return builder.toString();
    }

    /**
     * Works on the selection captured before the task runs. Load failures inside the background
     * task are ignored; addMissingFileSets, called next, loads each project again and reports the
     * first failure.
     */
    public void checkMergedProjects() {
        final List<MergedProject> mergedProjects = getSelectedItems();
        BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Object>() {
            public Object call() {
                ProjectConfig projectConfig = parentView.getContext().getProject();
                for (MergedProject mergedProject : mergedProjects) {
                    try {
                        projectConfig.loadReferencedProject(mergedProject);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
                return null;
            }
        }, "Checking merged projects ...", parentView.getContext());
        // The "already present" message appears only when nothing is missing and every project
        // loaded.
        if (!addMissingFileSets(mergedProjects, true)) {
            Install4JUiSetup.showMessage(this, "All file sets in the selected merged project" +
                    (mergedProjects.size() == 1 ? "" : "s") + " are already present in this project.", JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
