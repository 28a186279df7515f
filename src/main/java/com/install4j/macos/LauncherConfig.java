/*
 * Supplies the macOS launcher configuration. populateEntries adds numbered entries after the base
 * ones, and the overrides make paths use forward slashes with ':' separators and treat only a
 * leading '/' as absolute.
 */
package com.install4j.macos;

import com.common.gui.util.TextUtil;
import com.install4j.config.CommonSettings;
import com.install4j.config.launcher.Launcher2;
import com.launcher.build.AbstractLauncherConfig;
import com.launchkit.build.BuildException2;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.appframe.config.ProjectTree;

public class LauncherConfig extends AbstractLauncherConfig {
    private boolean appBundle;
    private Launcher2 config;

    /**
     * Only the launcher settings go to the base class; appBundle and config are kept for
     * populateEntries.
     */
    public LauncherConfig(Launcher2 config, ProjectTree projectTree, String version, boolean appBundle) {
        super(config.getLauncherSettings(), projectTree, version);
        this.appBundle = appBundle;
        this.config = config;
    }

    @Override
    protected void populateEntries() throws BuildException2 {
        super.populateEntries();
        ExeConfig exeConfig = launcherSettings.getExeConfig();
        ExternalResource splashFile = launcherSettings.getSplashScreen();

        setEntry(10001, exeConfig.getDirectory(true));
        setEntry(10002, splashFile.getImageFile(true));
        setEntry(148, formatBoolean(CommonSettings.getInstance().getGlobalSettings().isDebugMode()));
        setEntry(10006, formatBoolean(appBundle));
        setEntry(10007, formatBoolean(config.isSwtApp()));
    }

    @Override
    protected String normalizePath(String path) {
        // For example, lib\a.jar;lib\b.jar becomes lib/a.jar:lib/b.jar.
        return path.replace('\\', '/').replace(';', ':');
    }

    @Override
    protected boolean isAbsolute(String path) {
        // A drive-letter path such as C:/x therefore counts as relative.
        return path.startsWith("/");
    }

    @Override
    protected String toPlatformPath(String value) {
        return super.toPlatformPath(TextUtil.normalize(value));
    }
}
