package com.install4j.runtime.installer.helper.launching;

import java.io.IOException;

/**
 * Starts applications without waiting for them.
 */
public class LaunchHelper {

    /**
     * On Windows the file is opened like a double click in the explorer (so batch files and
     * documents work as well), elsewhere it is executed.
     */
    public static Process launchApplication(LaunchDescriptor launchDescriptor) throws IOException {
        String path = launchDescriptor.getFile().getPath();
        ProcessBuilder processBuilder;
        if (System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            processBuilder = new ProcessBuilder("cmd", "/c", "start", "\"\"", path);
        } else {
            processBuilder = new ProcessBuilder(path);
        }
        processBuilder.directory(launchDescriptor.getWorkingDirectory());
        return processBuilder.start();
    }
}
