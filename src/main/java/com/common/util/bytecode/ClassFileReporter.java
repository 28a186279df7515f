package com.common.util.bytecode;

import java.util.Iterator;

/**
 * Hands out the class files of a class path, for example to find the classes they reference.
 */
public interface ClassFileReporter {
    /**
     * An iterator of ClassFileRef.
     */
    Iterator classFiles();

    /**
     * Releases what reading the class files opened, such as jar files.
     */
    void finish();
}
