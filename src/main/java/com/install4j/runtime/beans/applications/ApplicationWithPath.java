package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * An installer application with its own executable in the installation.
 */
public abstract class ApplicationWithPath extends Application {

    private String executableName = "";
    private File executableDirectory;
    private String unixMode = "755";

    /**
     * The directory of the executable relative to the installation directory. With no configured
     * directory the executable is placed in the .install4j directory.
     */
    public String getUsedExecutableDirectory() {
        if (executableDirectory == null || executableDirectory.getPath().length() == 0) {
            return ".install4j";
        }
        return executableDirectory.getPath();
    }

    /**
     * The path of the executable relative to the installation directory, without a file extension.
     */
    public String getUsedExecutablePath() {
        return getUsedExecutableDirectory() + "/" + executableName;
    }

    public String getExecutableName() {
        return executableName;
    }

    public void setExecutableName(String executableName) {
        this.executableName = executableName;
    }

    public File getExecutableDirectory() {
        return executableDirectory;
    }

    public void setExecutableDirectory(File executableDirectory) {
        this.executableDirectory = executableDirectory;
    }

    public String getUnixMode() {
        return unixMode;
    }

    public void setUnixMode(String unixMode) {
        this.unixMode = unixMode;
    }
}
