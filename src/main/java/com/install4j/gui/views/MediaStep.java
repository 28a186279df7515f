/*
 * Configures the generic item-list step for media files, with names, icons, help topic, list model
 * and renderer. It adds hasMediaFiles, a check that the project defines at least one media file.
 * When the step is hidden, the media list model disposes its wizard after ItemStep has handled the
 * change.
 */
package com.install4j.gui.views;

import com.install4j.config.ProjectConfig;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.items.ItemListModel;
import com.install4j.gui.views.items.ItemRenderer;
import com.install4j.gui.views.items.ItemStep;
import com.install4j.gui.views.media.MediaConfigList;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.Install4JUiSetup;

import javax.swing.Icon;

public class MediaStep extends ItemStep {
    private static final String MEDIA_STEP_ID = "install4j.steps.media";

    /**
     * Icons are loaded once at class initialisation and shared by every instance.
     */
    private static final Icon LARGE_MEDIA_ICON = Install4JUiSetup.loadIcon("new_media_32.png");
    private static final Icon SMALL_MEDIA_ICON = Install4JUiSetup.loadIcon("new_media_16.png");

    public MediaStep(ProjectFrame wizard, SectionAction previousSection, SectionAction locationSection, SectionAction firstActionSection) {
        super(wizard, previousSection, locationSection, firstActionSection);
    }

    @Override
    public String getStepKey() {
        return MEDIA_STEP_ID;
    }

    public boolean hasMediaFiles() {
        // Reads the count from the current project in the context, unlike getItemCount, which
        // takes the configuration as a parameter.
        if (getContext().getProject().getMediaSetList().getMediaSets().size() == 0) {
            // With no media sets, index 0 of the item list is selected and the error is shown
            // against the list; false tells the caller not to proceed. One or more media sets
            // returns true with no side effects.
            getItemList().setSelectedIndex(0);
            showErrorMessage("Please define at least one media file.", getItemList());
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        Install4JUiSetup.setHelpTopic(this, MEDIA_STEP_ID);
    }

    @Override
    protected String getHeaderText() {
        return "Configure media files";
    }

    @Override
    protected String getDescriptionText() {
        return "In this step, you can configure media files for various platforms to distribute your application. Use drag and drop to reorder your media files in the list.";
    }

    @Override
    protected String getItemSingularName() {
        return "media file";
    }

    @Override
    protected String getDisplayName() {
        return "Media";
    }

    @Override
    protected String getItemPluralName() {
        return "media files";
    }

    @Override
    protected String getShortName() {
        return "Media";
    }

    @Override
    protected char getMnemonic() {
        return 'M';
    }

    @Override
    protected ItemListModel createListModel() {
        // Must return a MediaConfigList, because onVisibleChanged casts the model to that type.
        return new MediaConfigList(this);
    }

    @Override
    protected ItemRenderer createController() {
        return new MediaSetCellRenderer(this);
    }

    /**
     * The count is the number of media sets defined in the given project.
     */
    @Override
    protected int getItemCount(ProjectConfig projectConfig) {
        return projectConfig.getMediaSetList().getMediaSets().size();
    }

    @Override
    protected Icon getLargeIcon() {
        return LARGE_MEDIA_ICON;
    }

    @Override
    protected Icon getSmallIcon() {
        return SMALL_MEDIA_ICON;
    }

    @Override
    protected String getTypeName() {
        return "media";
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Disposal runs only when hiding, and after the superclass handler.
        if (!visible) {
            ((MediaConfigList) getListModel()).disposeWizard();
        }
    }
}
