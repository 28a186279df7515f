/*
 * Sink for log messages at four levels: info, warning, error and debug.
 */
package com.install4j.archive;

public interface LogListener {
    void logInfo(String message);
    void logWarning(String message);
    void logError(String message);
    void logDebug(String message);
}
