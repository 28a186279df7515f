package com.app;

import com.shared.core.ServiceRegistry;

import java.io.File;

/**
 * Records how the application was started: with or without its GUI, and which application object
 * runs it.
 */
public class LauncherApplication {
    /**
     * The name the program was started with: the name of its launcher executable if it was
     * started by one, otherwise the application name.
     */
    public static final String PROGRAM_NAME = findProgramName();

    /**
     * The name of the application, set when the application starts.
     */
    public static String appName = System.getProperty("exe4j.appname", "");

    private static LauncherApplication instance;

    private final boolean gui;

    private LauncherApplication(boolean gui) {
        this.gui = gui;
    }

    /**
     * Called once when the application object has been created.
     *
     * @param gui true if the application shows its GUI
     */
    public static void startWithApplication(boolean gui, BaseApplication application) {
        instance = new LauncherApplication(gui);
        HelpHandler helpHandler = ServiceRegistry.lookup(HelpHandler.class);
        appName = helpHandler != null ? helpHandler.getApplicationName() : application.getAppName();
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    /**
     * True if the application was started with its GUI.
     */
    public boolean isGuiStarted() {
        return gui;
    }

    private static String findProgramName() {
        String modulePath = System.getProperty("exe4j.moduleName");
        if (modulePath != null && modulePath.length() > 0) {
            String name = new File(modulePath).getName();
            int extension = name.lastIndexOf('.');
            return extension > 0 ? name.substring(0, extension) : name;
        }
        return System.getProperty("exe4j.appname", "");
    }
}
