/*
 * Stand-in for org.gjt.jclasslib.io.ClassFileReader of the jclasslib bytecode library: reads a
 * ClassFile from a file or a stream.
 */
package org.gjt.jclasslib.io;

import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClassFileReader {

    private ClassFileReader() {
    }

    public static ClassFile readFromFile(File file) throws InvalidByteCodeException, IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readFromInputStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * The stream is read as far as needed and not closed.
     */
    public static ClassFile readFromInputStream(InputStream stream) throws InvalidByteCodeException, IOException {
        ClassFile classFile = new ClassFile();
        try {
            classFile.read(new DataInputStream(new BufferedInputStream(stream)));
        } catch (EOFException e) {
            throw new InvalidByteCodeException("truncated class file");
        }
        return classFile;
    }
}
