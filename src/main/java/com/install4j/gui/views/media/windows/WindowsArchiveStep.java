/*
 * Defines the wizard for a Windows archive. It builds an architecture page and a code signing
 * page, places them after the main options page, and seeds a new WindowsArchive config from the
 * project. The signing page is created in launchers-only mode, so its description leaves out the
 * installer. createPanels must run before createOptions, whose list contains the pages it creates.
 */
package com.install4j.gui.views.media.windows;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.WindowsArchive;
import com.install4j.gui.views.media.MediaChild;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;

import javax.swing.Icon;

public class WindowsArchiveStep extends MediaChild {

    private static final String archiveTitle = "Windows archive";
    private static final String platformKey = "windows";
    private static final String[] architectures = {"x86", "amd64"};

    private ArchitectureStep architectureStep;
    private CodeSigningStep codeSigningStep;

    public WindowsArchiveStep() {
        super(archiveTitle);
    }

    @Override
    protected String getPlatformKey() {
        return platformKey;
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        architectureStep = new ArchitectureStep(getWizard());
        // Passing true selects the launchers-only signing wording.
        codeSigningStep = new CodeSigningStep(getWizard(), true);
    }

    @Override
    protected MediaOption[] createOptions() {
        return new MediaOption[]{
                getMainOptionsPage(),
                architectureStep, codeSigningStep, getDataFilesPage(),
                getCustomizePage(),
                getVariablesStep(), getFileNameStep(), getLanguageStep(),
                getFilesStep(), getLaunchersStep(),
                getElementsStep(), getAutoUpdateStep(), getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig) {
        ArchiveConfig template = new WindowsArchive(projectConfig);
        setConfig(template);
        // Unlike WindowsMediaType, this method does not call super.applyConfig. It sets only the
        // install directory, and only when the project's value is non-empty.
        String mediaDir = projectConfig.getGeneralSettings().getInstallDir(false);
        if (mediaDir.length() > 0) {
            getConfig().setInstallDir(mediaDir);
        }
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_WIN32_ARCHIVE_16;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
