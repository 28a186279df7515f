/*
 * Kinds carried by an InstallerEvent; BEFORE and AFTER pairs bracket installation, action
 * execution and rollback.
 */
package com.install4j.api.events;

/**
 * Kinds of installer events.
 */
public enum EventType {
    BEFORE_INSTALLATION,
    AFTER_INSTALLATION,
    BEFORE_EXECUTE_ACTION,
    AFTER_EXECUTE_ACTION,
    BEFORE_ROLLBACK_ACTION,
    AFTER_ROLLBACK_ACTION,
    FILE_INSTALLED,
    FILE_REMOVED,
    CANCELLING
}
