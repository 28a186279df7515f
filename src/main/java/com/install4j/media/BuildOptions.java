package com.install4j.media;

/**
 * The options of one build, as chosen in the build step or on the command line.
 */
public class BuildOptions {
    private final boolean testRun;
    private final boolean verbose;
    private final boolean keepTempFiles;
    private final boolean skipCompression;
    private final boolean createDebugInstaller;

    public BuildOptions(boolean testRun, boolean verbose, boolean keepTempFiles, boolean skipCompression, boolean createDebugInstaller) {
        this.testRun = testRun;
        this.verbose = verbose;
        this.keepTempFiles = keepTempFiles;
        this.skipCompression = skipCompression;
        this.createDebugInstaller = createDebugInstaller;
    }

    /**
     * A test run builds the media files but does not copy them to the media directory.
     */
    public boolean isTestRun() {
        return testRun;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isKeepTempFiles() {
        return keepTempFiles;
    }

    /**
     * Switches LZMA and Pack200 compression off.
     */
    public boolean isSkipCompression() {
        return skipCompression;
    }

    public boolean isCreateDebugInstaller() {
        return createDebugInstaller;
    }
}
