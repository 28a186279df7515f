package com.install4j.runtime.launcher;

/**
 * Constants shared by the launcher writers and the launcher runtime.
 */
public interface LauncherConstants {
}
