/*
 * Describes the Windows installer media type. createPanels adds architecture, code signing and
 * bundled JRE pages to the inherited ones, createMainPanel swaps in IntegrityCheckStep as the main
 * page, and createOptions fixes where each page sits in the list. applyConfig installs a fresh
 * WindowsConfig before the inherited setup runs.
 */
package com.install4j.gui.views.media.windows;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.gui.views.media.BaseMediaPlatform;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.BundledJrePage;
import com.install4j.gui.views.media2.InstallerOptionsPage;

import javax.swing.Icon;

public class WindowsMediaType extends BaseMediaPlatform {

    /**
     * The name of the platform of this media type.
     */
    private static final String PLATFORM_NAME = "windows";
    private static final String PLATFORM_TITLE = "Windows";

    private ArchitectureStep architectureStep;
    private CodeSigningStep codeSigningStep;
    private BundledJrePage launcherOptions;

    public WindowsMediaType() {
        super(PLATFORM_TITLE);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        architectureStep = new ArchitectureStep(wizard);
        // Passing false makes the signing description cover the installer as well as the
        // launchers.
        codeSigningStep = new CodeSigningStep(wizard, false);
        // The JRE page is tied to the "windows" name returned by getPlatformName below.
        launcherOptions = new BundledJrePage(wizard, getPlatformName());
    }

    @Override
    protected InstallerOptionsPage createMainPanel(MediaWizardDialog wizard) {
        // Puts the integrity checkbox on the main page of this media type.
        return new IntegrityCheckStep(wizard);
    }

    @Override
    protected MediaOption[] createOptions() {
        return new MediaOption[]{
                getMainPanel(),
                getListPanel(),
                architectureStep, codeSigningStep,
                launcherOptions,
                getCustomizePage(),
                getVariablesStep(), getFileNameStep(), getLanguageStep(),
                getFilePanel(), getFileListPanel(), getFilesStep(), getLaunchersStep(),
                getElementsStep(), getAutoUpdateStep(), getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig) {
        ArchiveConfig template = new WindowsConfig(projectConfig);
        // Set before super.applyConfig so the inherited setup fills this Windows template.
        setConfig(template);
        super.applyConfig(projectConfig);
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_WIN32_16;
    }

    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    protected String getPlatformName() {
        return PLATFORM_NAME;
    }
}
