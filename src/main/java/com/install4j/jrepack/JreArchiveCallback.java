/*
 * Callback contract through which the JRE archiving task reports progress, asks before
 * overwriting, signals success or errors, and obtains its Java home, version, suffix and output
 * directory.
 */
package com.install4j.jrepack;

import com.app.PreferenceStore;

import java.io.File;

public interface JreArchiveCallback {
    void reportProgress(String fileName);

    void setCurrentFile(String fileName);

    PreferenceStore getArchiveContext();

    boolean confirmOverwrite(File file);

    void onArchiveCreated(File archiveFile);

    void onArchiveError(Throwable e, File archiveFile);

    void reportVersionError(String message);

    String getJavaHome();

    String getJavaVersion();

    String getArchiveSuffix();

    String getOutputDirectory();
}
