package com.install4j.api.context;

/**
 * Thrown when the user cancels while the installer is waiting for an answer, e.g. while a file is
 * being installed.
 */
public class UserCanceledException extends Exception {

    public UserCanceledException() {
    }

    public UserCanceledException(String message) {
        super(message);
    }
}
