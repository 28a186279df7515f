package com.framework.error;

/**
 * Carries a checked exception through code that cannot declare it. The wrapped exception is the
 * cause.
 */
public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
