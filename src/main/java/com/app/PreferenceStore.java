package com.app;

/**
 * Receives the output of a long-running task such as a build: log lines, progress and a stack of
 * line prefixes for indentation.
 */
public interface PreferenceStore {

    /**
     * Adds a line to the log.
     *
     * @param verbose true if the line is shown in verbose mode only
     */
    void putBoolean(String message, boolean verbose);

    /**
     * Reports the progress of the task.
     *
     * @param status   a description of the current step, or null to keep the current one
     * @param fraction the part of the task that is done, from 0 to 1
     */
    void putFloat(String status, float fraction);

    /**
     * Pushes a line prefix that replaces the current one.
     */
    void putString(String prefix);

    /**
     * Pushes a line prefix that is appended to the current one, for example an indentation.
     */
    void remove(String prefix);

    /**
     * Pops the prefix pushed last.
     */
    void clear();
}
