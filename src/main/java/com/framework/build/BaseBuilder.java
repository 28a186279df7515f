package com.framework.build;

import com.app.BaseApplication;
import com.app.PreferenceStore;
import com.core.ProgressLog;
import com.launchkit.build.BuildException2;
import com.framework.config.ConfigContext;

import java.io.File;
import java.io.IOException;

/**
 * Base class of the builders that turn a project into output files. A build runs build between
 * initialize, which creates the temporary directory, and cleanUp. Messages go to the logger.
 */
public abstract class BaseBuilder {
    protected final ProgressLog logger;
    protected final BaseApplication application;
    protected File tempDir;

    private final ConfigContext project;
    private volatile boolean cancelled;

    public BaseBuilder(PreferenceStore logger, BaseApplication application, ConfigContext project) {
        this.logger = new ProgressLog(logger);
        this.application = application;
        this.project = project;
    }

    /**
     * Builds the output. Subclasses call this first: it stops a build that was cancelled before it
     * started.
     */
    public void build() throws BuildException2, InterruptedException {
        checkCancelled();
    }

    /**
     * The name used for the temporary directory.
     */
    protected abstract String getProductName();

    public ProgressLog getPreferenceStore() {
        return logger;
    }

    /**
     * Creates the temporary directory of the build.
     */
    protected void initialize() throws BuildException2 {
        try {
            tempDir = File.createTempFile(getProductName() + "_build", "");
        } catch (IOException e) {
            throw new BuildException2("The temporary directory could not be created: " + e.getMessage());
        }
        if (!tempDir.delete() || !tempDir.mkdirs()) {
            throw new BuildException2("The temporary directory " + tempDir.getPath() + " could not be created.");
        }
    }

    /**
     * Removes the temporary directory.
     */
    protected void cleanUp() {
        if (tempDir != null) {
            deleteRecursively(tempDir);
        }
    }

    /**
     * Resolves a path against the directory of the project file. Absolute paths are returned as
     * they are.
     */
    protected File resolvePath(String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        File projectDir = project.getProjectFile().getAbsoluteFile().getParentFile();
        return new File(projectDir, path);
    }

    /**
     * Stops the build at the next check.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Throws InterruptedException if the build has been cancelled.
     */
    public void checkCancelled() throws InterruptedException {
        if (isCancelled()) {
            throw new InterruptedException("The build has been cancelled.");
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
