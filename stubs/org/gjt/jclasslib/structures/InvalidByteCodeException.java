/*
 * Stand-in for org.gjt.jclasslib.structures.InvalidByteCodeException of the jclasslib bytecode
 * library: thrown when a class file cannot be read or an entry is malformed.
 */
package org.gjt.jclasslib.structures;

public class InvalidByteCodeException extends Exception {

    public InvalidByteCodeException(String message) {
        super(message);
    }
}
