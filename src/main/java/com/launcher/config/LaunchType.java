package com.launcher.config;

/**
 * How a launcher runs: as a GUI or console application, as a service, or as an installer that
 * extracts itself first.
 */
public enum LaunchType {
    GUI("GUI application"),
    CONSOLE("Console application"),
    SERVICE("Service"),
    INSTALLER("Installer");

    private String description;

    LaunchType(String description) {
        this.description = description;
    }

    public String toString() {
        return description;
    }
}
