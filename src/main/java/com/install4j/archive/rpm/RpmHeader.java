/*
 * Builds the tag set of an RPM package header on top of RpmHeaderBase. The constructor seeds
 * package identity, the build time and fixed payload settings, and the setters add single values.
 * writeFileTable takes the complete sorted entry set and adds per-file arrays. Slot k of every
 * per-file array describes the same entry, because each array is filled in the set's iteration
 * order. Directory paths are gathered into a separate table, and each file's directory index
 * points into it.
 */
package com.install4j.archive.rpm;

import com.toolkit.core.io.FileUtil2;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;
import com.install4j.archive.rpm.tag.IntArrayTag;
import com.install4j.archive.rpm.tag.ShortArrayTag;
import com.install4j.archive.rpm.tag.StringArrayTag;
import com.install4j.archive.rpm.tag.StringTag;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

class RpmHeader extends RpmHeaderBase {
    private static final int TAG_1000 = 1000;
    private static final int TAG_1001 = 1001;
    private static final int TAG_1002 = 1002;
    private static final int TAG_1003 = 1003;
    private static final int TAG_1004 = 1004;
    private static final int TAG_1005 = 1005;
    private static final int TAG_1006 = 1006;
    private static final int TAG_1007 = 1007;
    private static final int TAG_1008 = 1008;
    private static final int TAG_1009 = 1009;
    private static final int TAG_1010 = 1010;
    private static final int TAG_1011 = 1011;
    private static final int TAG_1012 = 1012;
    private static final int TAG_1013 = 1013;
    private static final int TAG_1014 = 1014;
    private static final int TAG_1015 = 1015;
    private static final int TAG_1016 = 1016;
    private static final int TAG_1017 = 1017;
    private static final int TAG_1018 = 1018;
    private static final int TAG_1019 = 1019;
    private static final int TAG_1020 = 1020;
    private static final int TAG_1021 = 1021;
    private static final int TAG_1022 = 1022;
    private static final int TAG_1023 = 1023;
    private static final int TAG_1024 = 1024;
    private static final int TAG_1025 = 1025;
    private static final int TAG_1026 = 1026;
    private static final int TAG_1027 = 1027;
    private static final int TAG_1028 = 1028;
    private static final int TAG_1029 = 1029;
    private static final int TAG_1030 = 1030;
    private static final int TAG_1031 = 1031;
    private static final int TAG_1032 = 1032;
    private static final int TAG_1033 = 1033;
    private static final int TAG_1034 = 1034;
    private static final int TAG_1035 = 1035;
    private static final int TAG_1036 = 1036;
    private static final int TAG_1037 = 1037;
    private static final int TAG_1039 = 1039;
    private static final int TAG_1040 = 1040;
    private static final int TAG_1045 = 1045;
    private static final int TAG_1046 = 1046;
    private static final int TAG_1047 = 1047;
    private static final int TAG_1048 = 1048;
    private static final int TAG_1049 = 1049;
    private static final int TAG_1050 = 1050;
    private static final int TAG_1064 = 1064;
    private static final int TAG_1095 = 1095;
    private static final int TAG_1096 = 1096;
    private static final int TAG_1097 = 1097;
    private static final int TAG_1098 = 1098;
    private static final int TAG_1112 = 1112;
    private static final int TAG_1113 = 1113;
    private static final int TAG_1116 = 1116;
    private static final int TAG_1117 = 1117;
    private static final int TAG_1118 = 1118;
    private static final int TAG_1124 = 1124;
    private static final int TAG_1125 = 1125;
    private static final int TAG_1126 = 1126;

    /**
     * File-type bits OR-ed into each entry's permission mode in writeFileHeaders; the short casts
     * keep the high bit, e.g. 0x8000 becomes -32768 as a signed short.
     */
    private static final short S_IFREG = (short)0x8000;
    private static final short S_IFLNK = (short)0xa000;
    private static final short S_IFDIR = (short)0x4000;

    /**
     * Every header starts with these tags. TAG_1006 holds the current time in whole seconds, e.g.
     * 1700000000123 ms becomes 1700000000. productName and version are stored again as
     * string-array tags under TAG_1047 and TAG_1113.
     */
    public RpmHeader(String productName, String version, String preRelease, String os, String arch) {
        addTag(new StringTag(TAG_1000, productName));
        addTag(new StringTag(TAG_1001, version));
        addTag(new StringTag(TAG_1002, preRelease));
        addTag(new StringTag(TAG_1021, os));
        addTag(new StringTag(TAG_1022, arch));
        addTag(new IntArrayTag(TAG_1006, (int)(new Date().getTime()/1000)));
        addTag(new StringArrayTag(TAG_1047, productName));
        addTag(new StringArrayTag(TAG_1113, version));
        addTag(new IntArrayTag(TAG_1112, 0));
        addTag(new StringTag(TAG_1124, "cpio"));
        addTag(new StringTag(TAG_1125, "gzip"));
        addTag(new StringTag(TAG_1126, ""));
        // Default group; setGroup adds another TAG_1016 section later, and addTag's
        // remove-then-add lets that later section replace this one when the two compare equal.
        addTag(new StringTag(TAG_1016, "unsorted"));
    }

    /**
     * Fills one slot per entry in the set's iteration order, then stores each array as a tag and
     * puts the sum of all sizes under TAG_1009. Only FileEntry and SymlinkEntry are handled: any
     * other entry type reaches the SymlinkEntry cast in the else branch.
     */
    private void writeFileHeaders(SortedSet entries) {
        int count = entries.size();

        int fileSize = 0;
        String[] baseNames = new String[count];
        int[] dirIndices = new int[count];
        String[] digests = new String[count];
        short[] modes = new short[count];
        int[] mtimes = new int[count];
        int[] sizes = new int[count];
        String[] linkNames = new String[count];

        // dirMap gives each distinct directory string the next free index the first time it is
        // seen, e.g. entries a/x, b/y and a/z get indices 0, 1 and 0, and the directory table
        // becomes [a/, b/].
        int dirIndex = 0;
        Map dirMap = new HashMap();
        int entryIndex = 0;
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            ArchiveEntry saZipEntry = (ArchiveEntry)iter.next();
            baseNames[entryIndex] = baseName(saZipEntry.getName());
            String dir = directoryPart(saZipEntry.getName());
            Integer value = (Integer)dirMap.get(dir);
            if (value == null) {
                value = new Integer(dirIndex);
                dirIndex++;
                dirMap.put(dir, value);
            }
            dirIndices[entryIndex] = value.intValue();

            if (saZipEntry instanceof FileEntry) {
                FileEntry zipEntry = (FileEntry)saZipEntry;
                File file = zipEntry.getFile();
                // Directories and regular files differ only in the type bits; both take their
                // permission bits from the entry's mode.
                if (file.isDirectory()) {
                    modes[entryIndex] = (short)(S_IFDIR | zipEntry.getMode());
                } else {
                    modes[entryIndex] = (short)(S_IFREG | zipEntry.getMode());
                }
                // Modification time is in whole seconds, and the file length is narrowed to int.
                mtimes[entryIndex] = (int)(file.lastModified()/1000);
                sizes[entryIndex] = (int)file.length();
                linkNames[entryIndex] = "";

                // A file that cannot be hashed still keeps its slot, with an empty digest, so all
                // arrays stay entries.size() long.
                try {
                    digests[entryIndex] = FileUtil2.md5(file);
                } catch (IOException e) {
                    digests[entryIndex] = "";
                }
            } else {
                // A symlink has no file to read: its time is now, its size is the length of the
                // target string and the target is stored as the link name, e.g. target lib/x.so
                // gives size 8.
                SymlinkEntry entry = (SymlinkEntry)saZipEntry;
                modes[entryIndex] = (short)(S_IFLNK | entry.getMode());
                mtimes[entryIndex] = (int)(new Date().getTime()/1000);
                sizes[entryIndex] = entry.getTarget().length();
                linkNames[entryIndex] = entry.getTarget();
                digests[entryIndex] = "";
            }

            // fileSize is an int running total of the int sizes.
            fileSize += sizes[entryIndex];
            entryIndex++;
        }

        // Inverts dirMap so that dirNames[i] is the directory that got index i; indices were
        // handed out as 0..n-1, so every slot is filled.
        String[] dirNames = new String[dirMap.size()];
        for (Iterator iter = dirMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry e = (Map.Entry)iter.next();
            dirNames[((Integer)e.getValue()).intValue()] = (String)e.getKey();
        }

        addTag(new StringArrayTag(TAG_1117, baseNames));
        addTag(new IntArrayTag(TAG_1116, dirIndices));
        addTag(new StringArrayTag(TAG_1035, digests));
        addTag(new ShortArrayTag(TAG_1030, modes));
        addTag(new IntArrayTag(TAG_1034, mtimes));
        addTag(new IntArrayTag(TAG_1028, sizes));
        addTag(new StringArrayTag(TAG_1036, linkNames));
        addTag(new StringArrayTag(TAG_1118, dirNames));
        addTag(new IntArrayTag(TAG_1009, fileSize));
    }

    /**
     * Adds per-file arrays of length entries.size() whose contents are the same for every entry:
     * -1 under TAG_1045, zeros under TAG_1033, TAG_1037, TAG_1095 and TAG_1096, empty strings
     * under TAG_1097, and "root" under TAG_1039 and TAG_1040. It then adds the entry-specific
     * arrays through writeFileHeaders. The emptyi and usergroupnames arrays are passed to several
     * tags.
     */
    public void writeFileTable(SortedSet entries) {
        int count = entries.size();

        String[] linkdata = new String[count];
        String[] usergroupnames = new String[count];
        short[] filemodes = new short[count];
        int[] emptyi = new int[count];
        int[] set_to_minus1 = new int[count];

        for (int i = 0; i < count; i++) {
            linkdata[i] = "";
            set_to_minus1[i] = -1;
            usergroupnames[i] = "root";
        }

        addTag(new IntArrayTag(TAG_1045, set_to_minus1));
        addTag(new ShortArrayTag(TAG_1033, filemodes));
        addTag(new IntArrayTag(TAG_1037, emptyi));
        addTag(new IntArrayTag(TAG_1095, emptyi));
        addTag(new IntArrayTag(TAG_1096, emptyi));
        addTag(new StringArrayTag(TAG_1097, linkdata));
        addTag(new StringArrayTag(TAG_1039, usergroupnames));
        addTag(new StringArrayTag(TAG_1040, usergroupnames));

        writeFileHeaders(entries);
    }

    /**
     * The size is narrowed to int, so a value above 2147483647 wraps.
     */
    public void setArchiveSize(long archiveSize) {
        addTag(new IntArrayTag(TAG_1046, (int)archiveSize));
    }

    public void setGroup(String group) {
        addTag(new StringTag(TAG_1016, group));
    }

    public void setPackager(String packager) {
        addTag(new StringTag(TAG_1015, packager));
    }

    public void setDistribution(String distribution) {
        addTag(new StringTag(TAG_1010, distribution));
    }

    public void setUrl(String url) {
        addTag(new StringTag(TAG_1020, url));
    }

    /**
     * A single trailing slash is dropped, e.g. /opt/app/ becomes /opt/app. A null prefix throws a
     * NullPointerException at endsWith.
     */
    public void setPrefix(String prefix) {
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length()-1);
        }
        addTag(new StringArrayTag(TAG_1098, prefix));
    }


    /**
     * A null, empty or whitespace-only script adds no tag. The other three script setters follow
     * the same rule for their own tags.
     */
    public void setPreInstallScript(String script) {
        if (script != null && script.trim().length() > 0) {
            addTag(new StringTag(TAG_1024, script));
        }
    }

    public void setPostInstallScript(String script) {
        if (script != null && script.trim().length() > 0) {
            addTag(new StringTag(TAG_1025, script));
        }
    }

    public void setPreUninstallScript(String script) {
        if (script != null && script.trim().length() > 0) {
            addTag(new StringTag(TAG_1026, script));
        }
    }

    public void setPostUninstallScript(String script) {
        if (script != null && script.trim().length() > 0) {
            addTag(new StringTag(TAG_1023, script));
        }
    }

    /**
     * Returns the text after the last slash, or the whole path when there is no slash, e.g.
     * a/b/c.txt gives c.txt.
     */
    private static String baseName(String path) {
        int i = path.lastIndexOf("/");
        if (i < 0) {
            return path;
        } else {
            return path.substring(i+1);
        }
    }

    /**
     * Keeps the trailing slash, e.g. a/b/c.txt gives a/b/. A name with no slash maps to the empty
     * directory string, which gets its own index in dirMap like any other directory.
     */
    private static String directoryPart(String name) {
        int i = name.lastIndexOf("/");
        if (i < 0) {
            return "";
        } else {
            return name.substring(0, i+1);
        }
    }
}
