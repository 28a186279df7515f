/*
 * Contract for configs that store a launcher id under a shared key.
 */
package com.install4j.config.archive;

public interface LauncherIdHolder {
    String LAUNCHER_ID_KEY = "launcherId";

    String getLauncherId();

    void setLauncherId(String launcherId);
}
