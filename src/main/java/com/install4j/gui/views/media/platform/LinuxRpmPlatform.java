/*
 * Sets up the Linux RPM media type with four package script pages added to the shared pages,
 * listed right after the main options page. applyConfig starts each media set from a fresh
 * LinuxRpmConfig with the install directory under /opt/.
 */
package com.install4j.gui.views.media.platform;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.LinuxRpmConfig;
import com.install4j.gui.views.media.MediaChild;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media2.PackageScriptPage;
import com.install4j.gui.views.media.pages.ScriptType;

import javax.swing.Icon;

public class LinuxRpmPlatform extends MediaChild {
    private static final String TITLE = "Linux RPM";
    private PackageScriptPage preInstallOption;
    private PackageScriptPage postInstallOption;
    private PackageScriptPage preUninstallOption;
    private PackageScriptPage postUninstallOption;

    public LinuxRpmPlatform() {
        super(TITLE);
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected void createPanels() {
        // super runs first so the shared pages exist, and the script pages are built before init
        // calls createOptions.
        super.createPanels();
        MediaWizardDialog wizard = getWizard();
        preInstallOption = new PackageScriptPage(wizard, ScriptType.PRE_INSTALL);
        preInstallOption.setInTree(true);
        postInstallOption = new PackageScriptPage(wizard, ScriptType.POST_INSTALL);
        postInstallOption.setInTree(true);
        preUninstallOption = new PackageScriptPage(wizard, ScriptType.PRE_UNINSTALL);
        preUninstallOption.setInTree(true);
        postUninstallOption = new PackageScriptPage(wizard, ScriptType.POST_UNINSTALL);
        postUninstallOption.setInTree(true);
    }

    @Override
    public MediaOption[] createOptions() {
        // The array order is the order writeOptionsHtml reports. Every entry comes from
        // createPanels here or in a parent.
        return new MediaOption[] {
                getMainOptionsPage(),
                preInstallOption,
                postInstallOption,
                preUninstallOption,
                postUninstallOption,
                getDataFilesPage(),
                getCustomizePage(),
                getVariablesStep(),
                getFileNameStep(),
                getLanguageStep(),
                getFilesStep(),
                getLaunchersStep(),
                getElementsStep(),
                getAutoUpdateStep(),
                getFinishedPage()
        };
    }

    @Override
    public void applyConfig(ProjectConfig config) {
        setConfig(new LinuxRpmConfig(config));
        String installDir = config.getGeneralSettings().getInstallDir(false);
        // An install directory of "myapp" becomes "/opt/myapp". An empty one leaves the new
        // config's default unchanged.
        if (installDir.length()>0) getConfig().setInstallDir("/opt/"+installDir);
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_LINUX_RPM_16;
    }
}
