/*
 * Builds the numbered settings a native launcher reads, as a Properties table filled once by
 * populateEntries and then cached. Subclasses override populateEntries to add their own entries
 * through setEntry and supply normalizePath and isAbsolute for their platform's path form.
 * setEntry only works while getProperties is filling the table, because properties is null before
 * that.
 */
package com.launcher.build;

import com.appframe.config.ProjectTree;
import com.base.config.classpath.ClasspathEntry;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.JavaLaunchConfig;
import com.launchkit.build.BuildException2;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The configuration a native launcher reads at start-up, as numbered entries. Subclasses add
 * the entries of their platform and say how paths are written there.
 */
public abstract class AbstractLauncherConfig {
    /**
     * Each key is stored as its decimal text, so CLASS_PATH becomes the key "5".
     */
    public static final int MAIN_CLASS = 1;
    public static final int VERSION = 2;
    public static final int APPLICATION_NAME = 3;
    public static final int EXECUTABLE_NAME = 4;
    public static final int CLASS_PATH = 5;
    public static final int STDOUT_FILE = 6;
    public static final int STDERR_FILE = 7;
    public static final int FAIL_ON_MAIN_THREAD_EXCEPTION = 8;
    public static final int SINGLE_INSTANCE = 9;

    protected ConfigFile launcherSettings;
    protected ProjectTree projectTree;
    private String version;
    private Properties properties;

    protected AbstractLauncherConfig(ConfigFile launcherSettings, ProjectTree projectTree, String version) {
        this.launcherSettings = launcherSettings;
        this.projectTree = projectTree;
        this.version = version;
    }

    /**
     * The entries, keyed by their numbers in decimal.
     */
    public Properties getProperties() throws BuildException2 {
        if (properties == null) {
            properties = new Properties();
            // If populateEntries throws, the partly filled table is dropped, so the next call
            // starts again instead of returning incomplete entries.
            boolean complete = false;
            try {
                populateEntries();
                complete = true;
            } finally {
                if (!complete) {
                    properties = null;
                }
            }
        }
        return properties;
    }

    protected void populateEntries() throws BuildException2 {
        ExeConfig exeConfig = launcherSettings.getExeConfig();
        JavaLaunchConfig javaConfig = launcherSettings.getJavaConfig();
        setEntry(MAIN_CLASS, javaConfig.getMainClass(true));
        setEntry(VERSION, version);
        setEntry(APPLICATION_NAME, exeConfig.getName(true));
        setEntry(EXECUTABLE_NAME, exeConfig.getExecutableName(true));
        setEntry(CLASS_PATH, buildClassPath(exeConfig, javaConfig));
        // Without redirection the entry is left out entirely rather than written as an empty
        // value.
        if (exeConfig.isRedirectStdout()) {
            setEntry(STDOUT_FILE, toPlatformPath(exeConfig.getStdoutFile(true)));
        }
        if (exeConfig.isRedirectStderr()) {
            setEntry(STDERR_FILE, toPlatformPath(exeConfig.getStderrFile(true)));
        }
        setEntry(FAIL_ON_MAIN_THREAD_EXCEPTION, formatBoolean(exeConfig.isFailOnMainThreadException()));
        setEntry(SINGLE_INSTANCE, formatBoolean(exeConfig.isSingleInstance()));
    }

    /**
     * Archive and directory entries, each relative path taken from the installation directory.
     */
    private String buildClassPath(ExeConfig exeConfig, JavaLaunchConfig javaConfig) {
        String appHome = exeConfig.getAppHome();
        StringBuilder classPath = new StringBuilder();
        for (ClasspathEntry entry : javaConfig.getClassPath().getEntries()) {
            // Other kinds of class path entries are skipped.
            if (entry instanceof ClasspathEntry.Archive || entry instanceof ClasspathEntry.Directory) {
                // After normalizing, one entry can hold several ':'-separated paths, and each of
                // them is prefixed separately.
                StringTokenizer tokenizer = new StringTokenizer(normalizePath(entry.getPath(true)), ":");
                while (tokenizer.hasMoreTokens()) {
                    String path = tokenizer.nextToken();
                    if (classPath.length() > 0) {
                        classPath.append(':');
                    }
                    // With appHome "app", the entries "lib/a.jar:lib/b.jar" and "/opt/x.jar"
                    // become "app/lib/a.jar:app/lib/b.jar:/opt/x.jar"; with appHome "." relative
                    // paths stay as they are.
                    if (!isAbsolute(path) && !appHome.equals(".")) {
                        classPath.append(appHome).append('/');
                    }
                    classPath.append(path);
                }
            }
        }
        return toPlatformPath(classPath.toString());
    }

    protected void setEntry(int key, String value) {
        // Properties rejects null values, so a missing value is stored as an empty string.
        properties.setProperty(String.valueOf(key), value == null ? "" : value);
    }

    protected String formatBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Brings separators into the platform's form, with ':' between the elements of a path list.
     */
    protected abstract String normalizePath(String path);

    protected abstract boolean isAbsolute(String path);

    /**
     * Defaults to normalizePath, and subclasses may override it to write the final form of paths
     * and path lists.
     */
    protected String toPlatformPath(String value) {
        return normalizePath(value);
    }
}
