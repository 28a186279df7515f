package com.install4j.runtime.installer.helper.launching;

import java.io.File;

/**
 * What to launch: an executable or a document, and the working directory.
 */
public class LaunchDescriptor {

    private final File file;
    private File workingDirectory;

    public LaunchDescriptor(File file) {
        this.file = file;
    }

    public LaunchDescriptor workingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
        return this;
    }

    public File getFile() {
        return file;
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }
}
