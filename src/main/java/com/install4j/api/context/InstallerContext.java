/*
 * Adds to Context what only an installer needs: changing the installation directory, installing
 * single files, registering files for the uninstaller and requesting a reboot.
 */
package com.install4j.api.context;

import java.io.File;

/**
 * The context of an installer: the installation directory can be changed and files installed.
 */
public interface InstallerContext extends Context {

    void setInstallationDirectory(File installationDirectory);

    boolean isUpdateInstallation();

    File getInstallerFile();

    String getMediaName();

    boolean installFile(File sourceFile, File destFile) throws UserCanceledException;

    /**
     * Every installFile overload declares UserCanceledException, so callers must handle the user
     * cancelling mid-copy.
     */
    boolean installFile(File sourceFile, File destFile, FileOptions options) throws UserCanceledException;

    boolean installFile(File sourceFile, File destFile, FileOptions options, ProgressInterface progressInterface, int fromPercent, int toPercent) throws UserCanceledException;

    void registerUninstallFile(File file);

    void triggerReboot(boolean askUser);

    boolean isRebootRequired();
}
