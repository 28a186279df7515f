/*
 * Defines the wizard for a macOS single bundle archive. A launcher selection page, an
 * informational installer options page and the 64-bit choice come before the shared pages.
 * createPanels creates the two bundle-specific pages and createOptions places them, so
 * createPanels must run first. applyConfig installs a new MacosArchive template and copies the
 * project's install directory onto it when one is set.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.MacosArchive;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.gui.views.media.MediaWizardDialog;

import javax.swing.Icon;

public class MacSingleBundleArchiveStep extends MacArchiveType {

    private static final String archiveTitle = "Mac OS X single bundle archive";

    private MacLauncherStep launcherStep;
    private MacInstallerOptionsStep installerOptionsStep;

    public MacSingleBundleArchiveStep() {
        super(archiveTitle);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        launcherStep = new MacLauncherStep(wizard);
        // Only shows text; it stores nothing in the media set.
        installerOptionsStep = new MacInstallerOptionsStep(wizard);
    }

    @Override
    protected MediaOption[] createOptions() {
        // Unlike the folder archive, this list has no launcher exclusion step.
        return new MediaOption[]{
                launcherStep, installerOptionsStep, getMac64BitStep(),
                getCustomizePage(), getVariablesStep(), getFileNameStep(), getLanguageStep(),
                getFilesStep(),
                getElementsStep(), getAutoUpdateStep(), getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig) {
        ArchiveConfig template = new MacosArchive(projectConfig);
        setConfig(template);
        String mediaDir = projectConfig.getGeneralSettings().getInstallDir(false);
        // Only a non-empty project install directory replaces the template's value.
        if (mediaDir.length() > 0) {
            getConfig().setInstallDir(mediaDir);
        }
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_MACOS_BUNDLE_ARCHIVE_16;
    }
}
