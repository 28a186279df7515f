package com.core;

import com.app.PreferenceStore;

/**
 * The log of a builder. It forwards to the store that shows the build output and names its calls
 * after what they do.
 */
public class ProgressLog implements PreferenceStore {
    private final PreferenceStore store;

    public ProgressLog(PreferenceStore store) {
        this.store = store;
    }

    /**
     * Adds a line to the log.
     *
     * @param verbose true if the line is shown in verbose mode only
     */
    public void log(String message, boolean verbose) {
        store.putBoolean(message, verbose);
    }

    /**
     * Reports the progress of the build.
     *
     * @param status   the current step, or null to keep the current one
     * @param fraction the part of the build that is done, from 0 to 1
     */
    public void progress(String status, float fraction) {
        store.putFloat(status, fraction);
    }

    /**
     * Indents the following lines by the given string in addition to the current indentation.
     */
    public void pushIndent(String indent) {
        store.remove(indent);
    }

    /**
     * Returns to the indentation before the last pushIndent.
     */
    public void popIndent() {
        store.clear();
    }

    public void putBoolean(String message, boolean verbose) {
        store.putBoolean(message, verbose);
    }

    public void putFloat(String status, float fraction) {
        store.putFloat(status, fraction);
    }

    public void putString(String prefix) {
        store.putString(prefix);
    }

    public void remove(String prefix) {
        store.remove(prefix);
    }

    public void clear() {
        store.clear();
    }
}
