/*
 * Describes the macOS folder installer media type: it lists the shared Mac wizard pages and
 * installs a new MacFolderConfig built from the project before the inherited setup runs.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.MacFolderConfig;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;

import javax.swing.Icon;

/**
 * Mac folder installer media. Unlike the single bundle, it has no launcher step and does offer
 * the launcher exclusion step.
 */
public class MacFolderStep extends MacMediaType {

    private static final String folderTitle = "Mac OS X folder";

    public MacFolderStep() {
        super(folderTitle);
    }

    @Override
    protected MediaOption[] createOptions() {
        return new MediaOption[] {
                getMainPanel(), getListPanel(), getFolderOptionsPanel(),
                getCustomizePage(),
                getVariablesStep(), getFileNameStep(), getLanguageStep(),
                getFilePanel(), getFileListPanel(), getFilesStep(), getLaunchersStep(),
                getElementsStep(), getAutoUpdateStep(), getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig) {
        ArchiveConfig template = new MacFolderConfig(projectConfig);
        // Set before super.applyConfig so the inherited setup works on this folder template and
        // not on an earlier config.
        setConfig(template);
        super.applyConfig(projectConfig);
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_MACOS_FOLDER_16;
    }

    @Override
    protected String getPlatformName() {
        // Reports no platform name, unlike the Windows media type, which returns "windows".
        return null;
    }

}
