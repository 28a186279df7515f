package com.common.util.bytecode;

import java.io.IOException;

import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

/**
 * A class file found on a class path, parsed when it is asked for.
 */
public interface ClassFileRef {
    ClassFile getClassFile() throws IOException, InvalidByteCodeException;
}
