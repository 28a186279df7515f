/*
 * Lists when startup work runs: blocking, non-blocking, or when the first window is shown. Each
 * constant has a display label returned by toString and a persistence key returned by getKey.
 */
package com.install4j.config.beans;

import com.shared.util.config.PersistentEnum;

public enum StartupMode implements PersistentEnum<StartupMode> {
    STARTUP_SYNC("Blocking at startup", "startupSync"),
    STARTUP_ASNYC("Non-blocking at startup", "startupAsync"),
    FIRST_WINDOW("When first window is shown", "startupFirstWindow");
    private String label;
    private String key;

    StartupMode(String label, String key) {
        this.label = label;
        this.key = key;
    }

    @Override
    public String toString() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public StartupMode[] getValues() {
        return values();
    }
}
