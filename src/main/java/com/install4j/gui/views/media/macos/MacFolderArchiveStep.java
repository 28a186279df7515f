/*
 * Defines the wizard for a macOS folder archive: a subdirectory page and the 64-bit choice come
 * before the shared Mac pages, and the configuration is a new MacFolderArchiveConfig seeded from
 * project settings. createPanels must run before createOptions, because the options list holds the
 * page that createPanels creates.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.MacFolderArchiveConfig;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.gui.views.media2.InstallerOptionsPage;
import com.install4j.gui.views.media2.SubdirectoryPage;

import javax.swing.Icon;

public class MacFolderArchiveStep extends MacArchiveType {

    private static final String archiveTitle = "Mac OS X folder archive";

    /**
     * Declared as the general installer options page but filled with a SubdirectoryPage.
     */
    private InstallerOptionsPage archiveStep;

    public MacFolderArchiveStep() {
        super(archiveTitle);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        // Until this runs the field is null, and createOptions would put null at the head of its
        // list.
        archiveStep = new SubdirectoryPage(getWizard());
    }

    @Override
    protected MediaOption[] createOptions() {
        // There is no launcher selection page here, unlike the single bundle archive.
        return new MediaOption[]{
                archiveStep, getMac64BitStep(),
                getCustomizePage(),
                getVariablesStep(), getFileNameStep(), getLanguageStep(),
                getFilesStep(), getLaunchersStep(), getElementsStep(), getAutoUpdateStep(),
                getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig) {
        // Each call replaces any earlier config with a fresh template built from the project.
        ArchiveConfig template = new MacFolderArchiveConfig(projectConfig);
        setConfig(template);
        String mediaDir = projectConfig.getGeneralSettings().getInstallDir(false);
        // Only a non-empty project install directory is copied. For example "/opt/app" replaces
        // the template's value, while "" leaves whatever the template set.
        if (mediaDir.length() > 0) {
            getConfig().setInstallDir(mediaDir);
        }
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_MACOS_FOLDER_ARCHIVE_16;
    }

}
