/*
 * Archive entry backed by a local file, optionally limited to a slice given by offset and length.
 */
package com.install4j.archive;

import java.io.File;

public class FileEntry extends ArchiveEntry {

    private File file;
    /**
     * Both default to 0, and a length of 0 means the whole file.
     */
    private long offset;
    private long length;

    public FileEntry(String name, File file) {
        super(name, 0);
        this.file = file;
    }

    public FileEntry(String name, int mode, File f) {
        super(name, mode);
        this.file = f;
    }

    public FileEntry(String name, int mode, File f, long offset, long length) {
        super(name, mode);
        this.file = f;
        this.offset = offset;
        this.length = length;
    }

    public File getFile() {
        return file;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * A length of 0 on a regular file yields the file's current size: 5000 for a 5000-byte file,
     * or 2000 if setLength(2000) was called. A directory with length 0 yields 0.
     */
    public long getDataSize() {
        if (length == 0 && !file.isDirectory())
            return file.length();
        else
            return length;
    }

    /**
     * Appends "/" to directory names so they are distinct from file names; a null file is left
     * alone.
     */
    public void normalize() {
        if (file != null && file.isDirectory() && !name.endsWith("/")) {
            name = name + "/";
        }
    }
}
