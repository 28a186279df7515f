/*
 * Entry for a symbolic link, holding the link target; its mode is always 0777.
 */
package com.install4j.archive;

public class SymlinkEntry extends ArchiveEntry {
    final private static int SYMLINK_MODE = 0777;
    private String target;

    public SymlinkEntry(String name, String target) {
        super(name, SYMLINK_MODE);
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
