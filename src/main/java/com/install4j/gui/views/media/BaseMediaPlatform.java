/*
 * Adds installer-specific wizard pages on top of the common set that MediaPlatform builds: a main
 * options page, a data files page and two component-selection steps placed in the tree.
 * createPanels extends the parent's page creation, so these pages already exist when init calls
 * createOptions, and subclasses place them through the protected getters. applyConfig only copies
 * the project's install directory, so a subclass must call setConfig before delegating here.
 */
package com.install4j.gui.views.media;

import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.media2.DataFilesPage;
import com.install4j.gui.views.media2.InstallerOptionsPage;
import com.install4j.gui.views.media.customize.DownloadableComponentsStep;
import com.install4j.gui.views.media.customize.ExcludeComponentsStep;

public abstract class BaseMediaPlatform extends MediaPlatform {
    private InstallerOptionsPage mainPanel;
    private DataFilesPage listPanel;
    private ExcludeComponentsStep filePanel;
    private DownloadableComponentsStep fileListPanel;

    protected BaseMediaPlatform(String title) {
        super(title);
    }

    @Override
    protected void createPanels() {
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        mainPanel = createMainPanel(wizard);
        listPanel = new DataFilesPage(wizard);
        filePanel = new ExcludeComponentsStep(wizard);
        filePanel.setInTree(true);
        fileListPanel = new DownloadableComponentsStep(wizard);
        fileListPanel.setInTree(true);
    }

    @Override
    public void applyConfig(ProjectConfig config) {
        String installDir = config.getGeneralSettings().getInstallDir(false);
        // An empty install directory leaves the config's own default in place. getConfig() is
        // still null here unless a subclass set a config first, as UnixGuiPlatform does before
        // calling super.applyConfig.
        if (installDir.length()>0) getConfig().setInstallDir(installDir);
    }

    protected abstract String getPlatformName();

    /**
     * Hook for subclasses that need a different main page. It runs from createPanels, after the
     * parent's shared pages already exist.
     */
    protected InstallerOptionsPage createMainPanel(MediaWizardDialog wizard) {
        return new InstallerOptionsPage(wizard);
    }

    protected InstallerOptionsPage getMainPanel() {
        return mainPanel;
    }

    protected DataFilesPage getListPanel() {
        return listPanel;
    }

    protected ExcludeComponentsStep getFilePanel() {
        return filePanel;
    }

    protected DownloadableComponentsStep getFileListPanel() {
        return fileListPanel;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null checks cover dispose being called before createPanels filled these fields.
        if (filePanel != null) filePanel.resetTree();
        if (fileListPanel != null) fileListPanel.resetTree();
    }
}
