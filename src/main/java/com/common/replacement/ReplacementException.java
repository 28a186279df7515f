package com.common.replacement;

/**
 * A variable in a value could not be replaced: it is undefined, refers to itself, or cannot be
 * used where it stands.
 */
public class ReplacementException extends RuntimeException {

    public ReplacementException(String message) {
        super(message);
    }
}
