package com.builder.compile;

import com.app.PreferenceStore;
import com.launchkit.build.BuildException2;
import com.appframe.config.ProjectTree;
import com.launcher.config.ConfigFile;
import com.launcher.config.LaunchType;

import java.io.File;
import java.io.IOException;

/**
 * Compiles the settings of a launcher into a Windows executable.
 * <p>
 * Stand-in: the native launcher compiler and the binary executable templates it builds on are not
 * part of this build. compile() prepares the build directory and the icon, then fails with a
 * BuildException2 that says so.
 */
public abstract class Compiler {
    protected PreferenceStore logger;
    protected File buildDir;
    private ConfigFile configFile;
    private boolean compressed;
    private File resourceFile;

    protected Compiler(ConfigFile configFile, PreferenceStore logger) {
        this.configFile = configFile;
        this.logger = logger;
    }

    public ConfigFile getConfigFile() {
        return configFile;
    }

    /**
     * Whether the files of an installer executable are stored compressed.
     */
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * A file of Windows resources to add to the executable.
     */
    public void setResourceFile(File resourceFile) {
        this.resourceFile = resourceFile;
    }

    /**
     * Builds the executable into outputDirectory, using buildDir for intermediate files, and
     * returns it.
     */
    public File compile(String outputDirectory, File buildDir) throws BuildException2, IOException {
        this.buildDir = buildDir;
        buildDir.mkdirs();
        createIconFile();
        throw new BuildException2("Cannot create the Windows executable \"" + configFile.getExeConfig().getExecutableName(true) + ".exe\" in "
                + outputDirectory + ": the native launcher compiler for Windows is not available in this build.");
    }

    /**
     * The .ico file of the executable, or null for none.
     */
    protected File createIconFile() throws IOException, BuildException2 {
        if (!configFile.getExeConfig().isUseCustomIcon()) {
            return null;
        }
        File iconFile = new File(configFile.getExeConfig().getIconFile(true));
        if (!iconFile.isFile()) {
            throw new BuildException2("The icon file " + iconFile.getPath() + " does not exist.");
        }
        return iconFile;
    }

    protected boolean shouldUseAdmin() {
        return false;
    }

    protected String getProductName() {
        return configFile.getExeConfig().getName(true);
    }

    protected ProjectTree getIconSettings() {
        return null;
    }

    protected boolean isSuppressProgressDialog() {
        return false;
    }

    protected boolean isWindowsConsoleExecutable() {
        return configFile.getExeConfig().getLaunchType() == LaunchType.CONSOLE;
    }

    protected boolean isDirectDownload() {
        return false;
    }

    protected String getInstallDirKey() {
        return "";
    }

    protected boolean isVerifyIntegrity() {
        return false;
    }

    protected boolean isInstallOnlyIfNecessary() {
        return false;
    }
}
