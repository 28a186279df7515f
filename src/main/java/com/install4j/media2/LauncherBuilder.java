/*
 * Compiles one launcher executable from a Launcher2 definition by extending Compiler and supplying
 * launcher-specific answers for the admin flag, product name, icon settings and output file. The
 * icon step either defers to the base class for an explicit icon file or builds app.ico in the
 * build directory from the launcher's icon images.
 */
package com.install4j.media2;

import com.app.PreferenceStore;
import com.launchkit.build.BuildException2;
import com.builder.compile.Compiler;
import com.launcher.config.ExeConfig;
import com.appframe.config.ProjectTree;
import com.install4j.config.CommonSettings;
import com.install4j.config.ProjectConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.FileListUtils;
import com.install4j.icon.IconFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LauncherBuilder extends Compiler {
    private static final String APP_ICON_FILE_NAME = "app.ico";
    private Launcher2 config;
    private File outputFile;

    public LauncherBuilder(Launcher2 launcherSettings, PreferenceStore preferenceStore, File outputFile) {
        super(launcherSettings.getLauncherSettings(), preferenceStore);
        this.config = launcherSettings;
        this.outputFile = outputFile;
    }

    @Override
    protected File createIconFile() throws IOException, BuildException2 {
        ExeConfig exeConfig = getConfigFile().getExeConfig();
        if (!exeConfig.isUseCustomIcon()) {
            return null;
        }
        if (exeConfig.getIconFile(true).trim().length() > 0) {
            return super.createIconFile();
        }

        logger.putBoolean("Creating application icon", false);
        List appIconImageFiles = FileListUtils.resolveCanonicalFiles(config.getIconImageFiles(), config);
        File iconFile = new File(buildDir, APP_ICON_FILE_NAME);
        if (appIconImageFiles.size() > 0) {
            logger.putBoolean("output file is " + ConsoleText.formatTitle(iconFile.getPath()), true);
            IconFileWriter.writeIconFile(iconFile, appIconImageFiles);
        }
        return iconFile;
    }

    @Override
    protected boolean shouldUseAdmin() {
        return config.hasOtherFlag();
    }

    @Override
    protected String getProductName() {
        // The context is cast to ProjectConfig, so a launcher whose context has another type fails
        // here with ClassCastException.
        ProjectConfig projectConfig = (ProjectConfig) config.getContext();
        return projectConfig.getGeneralSettings().getVersion(true);
    }

    @Override
    protected ProjectTree getIconSettings() {
        return CommonSettings.getInstance();
    }

    protected File getOutputFile() {
        return outputFile;
    }
}
