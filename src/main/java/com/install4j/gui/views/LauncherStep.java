/*
 * Configures the generic item-list step for launchers: names, mnemonic, icons, help topic, and the
 * list model and renderer it creates. The item count is read from whichever ProjectConfig is
 * passed in. When the step is hidden, the launcher list model refreshes its wizard host after
 * ItemStep has handled the change.
 */
package com.install4j.gui.views;

import com.install4j.config.ProjectConfig;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.items.ItemListModel;
import com.install4j.gui.views.items.ItemRenderer;
import com.install4j.gui.views.items.ItemStep;
import com.install4j.gui.views.launcher.LauncherListModel;
import com.install4j.gui.views.launcher.LauncherListRenderer;
import com.install4j.Install4JUiSetup;

import javax.swing.Icon;

public class LauncherStep extends ItemStep {
    private static final String LAUNCHER_STEP_ID = "install4j.steps.launcher";

    /**
     * Both icons are loaded once when the class is initialised and are shared by every instance.
     */
    private static final Icon LARGE_LAUNCHER_ICON = Install4JUiSetup.loadIcon("new_launcher_32.png");
    private static final Icon SMALL_LAUNCHER_ICON = Install4JUiSetup.loadIcon("new_launcher_16.png");

    public LauncherStep(ProjectFrame wizard, SectionAction previousSection, SectionAction locationSection, SectionAction firstActionSection) {
        super(wizard, previousSection, locationSection, firstActionSection);
    }

    @Override
    public String getStepKey() {
        return LAUNCHER_STEP_ID;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The help topic uses the same id that getStepKey returns.
        Install4JUiSetup.setHelpTopic(this, LAUNCHER_STEP_ID);
    }

    @Override
    protected String getHeaderText() {
        return "Configure application launchers";
    }

    @Override
    protected String getDescriptionText() {
        return "In this step, you can configure one or more executables to launch your application. Use drag and drop to reorder your launchers in the list.";
    }

    @Override
    protected String getItemSingularName() {
        return "launcher";
    }

    @Override
    protected String getDisplayName() {
        return "Launcher";
    }

    @Override
    protected String getItemPluralName() {
        return "launchers";
    }

    @Override
    protected String getShortName() {
        return "Launcher";
    }

    @Override
    protected char getMnemonic() {
        // Mnemonic key for this item type, matching the first letter of its display name.
        return 'L';
    }

    @Override
    protected ItemListModel createListModel() {
        // The list model and the renderer both receive this step.
        return new LauncherListModel(this);
    }

    @Override
    protected ItemRenderer createController() {
        return new LauncherListRenderer(this);
    }

    @Override
    protected int getItemCount(ProjectConfig projectConfig) {
        // Counts launchers in the configuration passed in rather than in the current context's
        // project.
        return projectConfig.getLauncherList().getLaunchers().size();
    }

    @Override
    protected Icon getLargeIcon() {
        return LARGE_LAUNCHER_ICON;
    }

    @Override
    protected Icon getSmallIcon() {
        return SMALL_LAUNCHER_ICON;
    }

    @Override
    protected String getTypeName() {
        return "launchers";
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The cast relies on createListModel returning a LauncherListModel; the refresh runs only
        // on hiding, and after the superclass handler.
        if (!visible) {
            ((LauncherListModel) getListModel()).refreshWizardHost();
        }
    }
}
