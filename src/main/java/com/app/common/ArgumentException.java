package com.app.common;

/**
 * A command-line argument that cannot be used. The message says why.
 */
public class ArgumentException extends RuntimeException {

    public ArgumentException(String message) {
        super(message);
    }
}
