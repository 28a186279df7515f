/*
 * Dialog that lets the user pick a screen, action or group from a project's configuration tree as
 * a link target. openFor chooses the constructor that matches the parent window type, and
 * chooseTarget records which merged project to show before opening the dialog. canShowTree loads
 * that project's configuration into the tree and the header label. A selection is returned only if
 * it is one of the three accepted kinds; currentProject is the state that chooseTarget and
 * canShowTree share.
 */
package com.install4j.gui.views.installer.linkselection;

import com.base.model.ConfigObject;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.gui.views.installer.applications.ApplicationTreeView;
import com.install4j.gui.views.tree.nodes.ConfigTreePanel;

import java.awt.Font;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class LinkSelectionDialog extends ConfigTreePanel<LinkTreeLoader> {
    private static final String dialogKey = "install4j.steps.installer.dialogs.link";

    private ApplicationTreeView source;
    private MergedProject currentProject;
    private JLabel projectLabel;

    /**
     * The parent must be a DialogWindow or a FrameWindow; any other Window type fails the cast
     * with a ClassCastException.
     */
    public static LinkSelectionDialog openFor(Window parentWindow, ApplicationTreeView source) {
        LinkSelectionDialog stepTreePanel;
        if (parentWindow instanceof DialogWindow) {
            stepTreePanel = new LinkSelectionDialog((DialogWindow) parentWindow, source);
        } else {
            stepTreePanel = new LinkSelectionDialog((FrameWindow) parentWindow, source);
        }
        return stepTreePanel;
    }

    private LinkSelectionDialog(DialogWindow parent, ApplicationTreeView source) {
        super(parent);
        setSource(source);
    }

    private LinkSelectionDialog(FrameWindow parent, ApplicationTreeView source) {
        super(parent);
        setSource(source);
    }

    /**
     * Both constructors pass through here, so source is stored before initDialog is called;
     * canShowTree and isIdVisible both dereference it.
     */
    private void setSource(ApplicationTreeView source) {
        this.source = source;
        initDialog();
    }

    /**
     * A null mergedProject shows the edited project itself. currentProject is set only for the
     * length of the setVisible call and cleared afterwards, so a later display without
     * chooseTarget falls back to the edited project. Returns null on cancel or when the selection
     * is not an accepted kind.
     */
    public BeanConfig chooseTarget(MergedProject mergedProject) {
        currentProject = mergedProject;
        setVisible(true);
        currentProject = null;
        if (!isCancelled()) {
            return getSelectedStep();
        }
        return null;
    }

    private BeanConfig getSelectedStep() {
        // An empty selection also yields null here, because instanceof is false for null.
        BeanConfig target = (BeanConfig) getSelectedConfig();
        if (isActionable(target)) {
            return target;
        }
        return null;
    }

    @Override
    protected boolean canShowTree() {
        final ProjectConfig editedProjectConfig = source.getProjectFrame().getProject();
        String labelText;
        ProjectConfig projectConfig;
        if (currentProject == null) {
            source.getPanel().onRevalidated();
            labelText = "[This project]";
            projectConfig = source.getProjectFrame().getProject();
        } else {
            labelText = currentProject.getDisplayName(false);
            Install4JApplication.getInstance();
            BackgroundTaskRunner.Task<ProjectConfig> loadTask = new BackgroundTaskRunner.Task<ProjectConfig>() {
                @Override
                public ProjectConfig call() {
                    try {
                        return editedProjectConfig.loadReferencedProject(currentProject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            // When canLoadReferencedProject returns true, the task runs directly on the calling
            // thread; otherwise BackgroundTaskRunner runs it with a "Reading project ..." message
            // over the owner window. In both cases a load exception is printed and turned into
            // null.
            if (editedProjectConfig.canLoadReferencedProject(currentProject)) {
                projectConfig = loadTask.call();
            } else {
                projectConfig = BackgroundTaskRunner.run(loadTask, "Reading project ...", getOwnerWindow());
            }
            // On a failed load the user sees an error that names the project file, and false is
            // returned before setConfig, so neither the tree config nor the label is changed.
            if (projectConfig == null) {
                Install4JUiSetup.showMessage(source, "There was an error when reading the project file located at\n\n" + currentProject.getProjectFile() + "\n\n" +
                        "Please check your merged projects configuration.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        setConfig(projectConfig);
        projectLabel.setText(labelText);
        return true;
    }

    @Override
    public boolean isIdVisible() {
        return source.isIdVisible();
    }

    @Override
    protected LinkTreeLoader createTreeModel() {
        return new LinkTreeLoader();
    }

    @Override
    protected boolean isActionable(ConfigObject config) {
        // Groups count as valid targets alongside actions and screens; any other config, and null,
        // is rejected.
        return config instanceof ActionConfig || config instanceof ScreenConfig || config instanceof GroupConfig;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        projectLabel = new JLabel();
        // deriveFont keeps the label's current family and size and only switches the style to
        // bold.
        Font f = projectLabel.getFont();
        f = f.deriveFont(Font.BOLD);
        projectLabel.setFont(f);
    }

    @Override
    protected String getDialogKey() {
        return dialogKey;
    }

    @Override
    protected String getDialogTitle() {
        return "Select a Screen or Action";
    }

    @Override
    protected JComponent createContentPanel() {
        // The "Project:" caption and the growing project label share the first row; the scroll
        // pane spans both columns in the growing row, followed by the greyed search hint and a row
        // where "split 2" keeps the filter caption and field together.
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][grow]1[][]"));

        panel.add(new JLabel("Project:"));
        panel.add(projectLabel, "growx");
        panel.add(getScrollPane(), "grow, spanx, newline");

        JLabel quickSearchLabel = new JLabel("Type into the tree to start quick search");
        quickSearchLabel.setEnabled(false);
        panel.add(quickSearchLabel, "spanx, newline");

        panel.add(new JLabel("Filter:"), "split 2, spanx, newline");
        panel.add(getFilterField(), "growx");

        return panel;
    }

    @Override
    protected int getDefaultWidth() {
        return 400;
    }

    @Override
    protected int getDefaultHeight() {
        return 500;
    }
}
