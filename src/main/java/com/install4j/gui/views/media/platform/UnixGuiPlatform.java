/*
 * Sets up the Unix/Linux GUI installer type on BaseMediaPlatform, adding an installer script page
 * and a bundled JRE page. createOptions places these between the base installer pages and the
 * shared customization steps. applyConfig creates a UnixInstallerConfig before delegating, so the
 * base class has a config to write the install directory into.
 */
package com.install4j.gui.views.media.platform;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.UnixInstallerConfig;
import com.install4j.gui.views.media.BaseMediaPlatform;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.InstallerScriptPage;
import com.install4j.gui.views.media2.BundledJrePage;

import javax.swing.Icon;

public class UnixGuiPlatform extends BaseMediaPlatform {
    private static final String TITLE = "Unix/Linux GUI installer";
    private InstallerScriptPage unixPanel;
    private BundledJrePage unixOptions;

    public UnixGuiPlatform() {
        super(TITLE);
    }

    @Override
    protected void createPanels() {
        // super creates the shared and base installer pages first, so all of them exist before
        // createOptions lists them with the two pages built here.
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        unixOptions = new BundledJrePage(wizard, getPlatformName());
        unixPanel = new InstallerScriptPage(wizard);
        unixPanel.setInTree(true);
    }

    @Override
    protected MediaOption[] createOptions() {
        return new MediaOption[] {
            getMainPanel(),
            unixPanel,
            getListPanel(),
            unixOptions,
            getCustomizePage(),
            getVariablesStep(),
            getFileNameStep(),
            getLanguageStep(),
            getFilePanel(),
            getFileListPanel(),
            getFilesStep(),
            getLaunchersStep(),
            getElementsStep(),
            getAutoUpdateStep(),
            getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig config) {
        // Must come before super.applyConfig, which writes the install directory through
        // getConfig().
        setConfig(new UnixInstallerConfig(config));
        super.applyConfig(config);
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_UNIX_GUI_16;
    }

    @Override
    protected String getPlatformName() {
        // This null name is passed to BundledJrePage in createPanels.
        return null;
    }

}
