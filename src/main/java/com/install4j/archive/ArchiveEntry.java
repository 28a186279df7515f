/*
 * Named archive entry with a Unix permission mode; equality, hashing and ordering all depend only
 * on the name, so sets treat same-named entries as one.
 */
package com.install4j.archive;

public class ArchiveEntry implements Cloneable, Comparable {
    protected String name;
    private int mode;

    public ArchiveEntry(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public ArchiveEntry(ArchiveEntry entry) {
        this.name = entry.name;
        this.mode = entry.mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Text after the last '/': "a/b/c.txt" gives "c.txt", "c.txt" gives itself, and "a/b/" gives
     * "".
     */
    public String getBaseName() {
        int slashIdx = name.lastIndexOf('/');
        if (slashIdx == -1) {
            return name;
        } else {
            return name.substring(slashIdx + 1);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Shallow copy through Object.clone. Because the class implements Cloneable, the catch branch
     * returning null is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println(e.getMessage());
            return null;
        }
    }

    /**
     * Casts without a check, so comparing with a non-ArchiveEntry throws ClassCastException; the
     * same holds for equals.
     */
    public int compareTo(Object o) {
        return getName().compareTo(((ArchiveEntry) o).getName());
    }

    public boolean equals(Object o) {
        return getName().equals(((ArchiveEntry) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }

    public String toString() {
        // Mode in octal with a leading 0, for example "bin/run [0755]" for mode 0755 and "[00]"
        // for mode 0.
        return name + " [0" + Integer.toOctalString(mode) + "]";
    }

    /**
     * Removes every trailing slash: "dir//" becomes "dir" and "/" becomes "".
     */
    public void stripTrailingSlashes() {
        while (name.endsWith("/"))
            name = name.substring(0, name.length() - 1);
    }

    /**
     * Does nothing here; FileEntry overrides it to mark directories.
     */
    public void normalize() {
    }
}
