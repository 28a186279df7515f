package com.install4j.api.context;

/**
 * A launcher of the project as seen at runtime.
 */
public interface LauncherSetup {

    String getId();

    String getName();

    /**
     * The executable relative to the installation directory.
     */
    String getRelativePath();
}
