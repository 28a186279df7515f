/*
 * Entry selection step that offers the project's components and records the checked ids as the
 * media file's excluded components, supplying only texts and the read and write of those ids.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.util.List;

public class ExcludeComponentsStep extends EntrySelectionStep {

    private static final String stepName = ExcludeComponentsStep.class.getName();

    public ExcludeComponentsStep(MediaWizardDialog container) {
        super(container, stepName);
    }

    @Override
    public String getOptionName() {
        return "Exclude components";
    }

    @Override
    protected String getActionName() {
        return "Select excluded installation components";
    }

    @Override
    protected String getLabelText() {
        return "Excluded installation components:";
    }

    @Override
    protected String getIntroText() {
        return "In this step, you can exclude installation components that should not be distributed with this media file.";
    }

    @Override
    protected String getReportTitle() {
        return "Excluded installation components";
    }

    @Override
    protected List<TreeItem> getAvailableEntries() {
        // Unlike the downloadable step, nothing is filtered: the full list from getComponents is
        // offered as is.
        return getProject().getComponentConfig().getComponents();
    }

    @Override
    protected void setSelectedEntries(ArchiveConfig config, List<String> excludedIds) {
        // Requires an InstallerArchive; any other ArchiveConfig makes this cast throw
        // ClassCastException.
        InstallerArchive jarConfig = (InstallerArchive)config;
        jarConfig.setExcludedComponents(excludedIds);
    }

    @Override
    protected List<String> getSelectedEntryIds(ArchiveConfig config) {
        InstallerArchive jarConfig = (InstallerArchive)config;
        return jarConfig.getExcludedComponents();
    }
}
