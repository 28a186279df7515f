/*
 * Holds two File references, first and second, fixed at construction; the constructor checks
 * neither, so either may be null.
 */
package com.install4j.gui.views.installer.completion.api;

import java.io.File;

public class FilePair {
    private File first;
    private File second;

    public FilePair(File first, File second) {
        this.first = first;
        this.second = second;
    }

    public File getFirst() {
        return first;
    }

    public File getSecond() {
        return second;
    }
}
