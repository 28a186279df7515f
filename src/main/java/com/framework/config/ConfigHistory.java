package com.framework.config;

import com.appframe.config.ProjectTree;

import java.util.List;

/**
 * The history of the configuration files that have been opened. It is kept in the user settings
 * that are being tracked.
 */
public class ConfigHistory {
    private static final ConfigHistory instance = new ConfigHistory();

    private ProjectTree settings;

    private ConfigHistory() {
    }

    /**
     * Keeps the history in the given settings from now on.
     */
    public static void track(ProjectTree settings) {
        instance.settings = settings;
    }

    public static ConfigHistory getInstance() {
        return instance;
    }

    /**
     * The files of the history, the most recent first.
     */
    public List<String> getFiles() {
        return settings.getOpenProjectPaths();
    }

    /**
     * Puts a file at the start of the history.
     */
    public void addFile(String path) {
        settings.addRecentProject(path);
    }
}
