/*
 * Entry selection step for an installer media file that offers only the project's leaf components
 * marked downloadable. It stores the checked ids as the media file's included downloadable
 * components. The remaining overrides supply the label, intro, report title, action name and
 * option name texts.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadableComponentsStep extends EntrySelectionStep {

    private static final String stepName = DownloadableComponentsStep.class.getName();

    public DownloadableComponentsStep(MediaWizardDialog container) {
        super(container, stepName);
    }

    @Override
    protected List<TreeItem> getAvailableEntries() {
        // Only items from getLeafComponents are candidates, and those whose isDownloadable is
        // false are dropped. A project without downloadable components therefore yields an empty
        // list.
        List<TreeItem> downloadableComponents = new ArrayList<TreeItem>();
        for (ComponentItem item : getProject().getComponentConfig().getLeafComponents()) {
            if (item.isDownloadable()) {
                downloadableComponents.add(item);
            }
        }
        return downloadableComponents;
    }

    @Override
    protected void setSelectedEntries(ArchiveConfig config, List<String> downloadableIds) {
        // The cast throws ClassCastException if the wizard is editing an ArchiveConfig that is not
        // an InstallerArchive.
        InstallerArchive jarConfig = (InstallerArchive) config;
        jarConfig.setIncludedDownloadableComponents(downloadableIds);
    }

    @Override
    protected List<String> getSelectedEntryIds(ArchiveConfig config) {
        // Returns the archive's own list as is; no copy is made here.
        InstallerArchive jarConfig = (InstallerArchive) config;
        return jarConfig.getIncludedDownloadableComponents();
    }

    @Override
    protected String getLabelText() {
        return "Included downloadable components:";
    }

    @Override
    protected String getIntroText() {
        return "In this step, you can include installation components that were marked as downloadable for the project.\n\nThis is useful if you have a net installer media file as well as a full installer media file where some components should remain downloaded.";
    }

    @Override
    protected String getReportTitle() {
        return "Included downloadable components";
    }

    @Override
    protected String getActionName() {
        return "Include downloadable components";
    }

    @Override
    public String getOptionName() {
        return "Downloadable components";
    }
}
