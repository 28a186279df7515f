/*
 * Node of the image's directory tree: the root has no source and is its own parent, and every
 * other node wraps a FileEntry. layout() gives each directory a block of whole sectors holding its
 * entry headers, placed so that no header crosses a sector boundary, with subdirectories following
 * depth-first. layoutFiles() then places file data sequentially in tree order. writeHeaders(),
 * writeData() and writeTree() visit nodes in the same order so the written positions match.
 * writeTree() numbers the directories, and each record refers to its parent by that number.
 */
package com.install4j.archive.dmg;

import com.common.util.io.FileCopier;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

public class DmgNode implements Comparable<DmgNode> {
    public static final int ROLE_VOLUME = 0;
    public static final int ROLE_ROOT_DIR = 1;
    public static final int ROLE_ENTRY = 2;
    /**
     * Fixed part of every header; an entry header adds 2 bytes per name character.
     */
    private static final int RECORD_HEADER_SIZE = 34;

    private int flags = 0;
    private String name;
    /**
     * In sectors: for a directory, the start of its header block; for a file, the start of its
     * data.
     */
    private int offset;
    /**
     * In bytes: for a directory, its header block rounded to whole sectors; for a file, its data
     * size.
     */
    private long dataSize;
    private DmgNode parent;
    private int index;
    /**
     * Sorted by compareTo, so a child that compares equal to an existing one is not added, and the
     * caller ignores that.
     */
    private SortedSet<DmgNode> children = new TreeSet<DmgNode>();
    private FileEntry source;

    public final static int FLAG_DIRECTORY = 2;

    public DmgNode(boolean isDirectory, DmgNode parent, FileEntry source) {
        if (source != null)
            name = source.getBaseName();

        if (isDirectory)
            flags |= FLAG_DIRECTORY;

        if (parent == null)
            parent = this; // root

        this.parent = parent;
        this.source = source;
    }

    public void writeHeader(DmgOutputStream out, int role) throws IOException {

        // The first byte is the header length: for an entry named "readme", 34 + 12 = 46.
        out.writeByte(role == ROLE_ENTRY ? getHeaderSize() : RECORD_HEADER_SIZE);
        out.writeByte(0); // extendedAttributes
        out.writeIntBE(offset); // dataOffset
        out.writeIntBE((int) dataSize); // dataSize
        // Each header is stamped with the time it is written, not the source file's time.
        out.writeDate(new Date());
        out.writeByte(flags);
        out.writeByte(0);
        out.writeByte(0);
        out.writeRaw(1);

        if (role == ROLE_ENTRY) {
            out.writeByte(name.length() * 2);
            out.writeChars(name);
            out.pad(1);
        } else {
            // Volume and root headers carry a one-byte name made of the role number.
            out.writeByte(1);
            out.writeByte(role);
        }
    }

    /**
     * Only directories produce a record, matching getRecordSize() returning 0 for files. The size
     * is 2 + 4 + 2 bytes plus the name plus 1 byte of padding for odd lengths: 10 for the root,
     * with its 1-byte null name, and 14 for "lib".
     */
    public void writeRecord(DmgOutputStream out, boolean peer) throws IOException {
        if (isDirectory()) {
            int nameLength = (name == null ? 1 : name.length() * 2);
            out.write(nameLength); // length
            out.write(0);

            // The peer form writes little-endian values; the other form uses the stream's writeInt
            // and writeShort.
            if (peer) {
                out.writeIntLE(offset);
                // The root is its own parent, so its record points at its own index.
                out.writeShortLE(parent.getIndex());
            } else {
                out.writeInt(offset);
                out.writeShort(parent.getIndex());
            }

            if (name == null) {
                out.write(0);
            } else {
                out.writeChars(name); // 2 bytes per char
            }

            if (nameLength % 2 == 1) {
                out.pad(1);
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Collection<DmgNode> getChildren() {
        return children;
    }

    public ArchiveEntry getSource() {
        return source;
    }

    /**
     * Must equal the bytes writeRecord emits, because getTotalSize() feeds the fork length and
     * padding in DmgArchiveWriter.finish.
     */
    public int getRecordSize() {
        int nameLength = (name == null ? 1 : name.length() * 2);
        return (isDirectory() ? 8 + nameLength + (nameLength % 2 == 1 ? 1 : 0) : 0);
    }

    /**
     * Called only on child nodes, whose name always comes from their source entry.
     */
    public int getHeaderSize() {
        return RECORD_HEADER_SIZE + name.length() * 2;
    }

    public int getTotalSize() {
        int result = getRecordSize();
        for (DmgNode child : children) {
            result += child.getTotalSize();
        }
        return result;
    }

    /**
     * Matching is case-sensitive and only finds directories, so a file with the same name does not
     * count.
     */
    public DmgNode getChildDirectory(String name) {
        for (DmgNode child : children) {
            if (child.matchesName(name))
                return child;
        }
        throw new IllegalArgumentException("Directory " + name + " must be added before any contained file.");
    }

    private boolean isDirectory() {
        return (flags & FLAG_DIRECTORY) > 0;
    }

    private boolean matchesName(String name) {
        return isDirectory() && source.getBaseName().equals(name); // Case-sensitive
    }

    /**
     * dataSize starts with room for the two leading headers (2 * 34). For example, at byte 2000 a
     * 100-byte header would end at 2100, past the 2048 sector end, so it starts at the next sector
     * boundary instead. The return value is the first free sector after this directory and all its
     * subdirectories.
     */
    public int layout(int offset) {
        this.offset = offset;

        dataSize = RECORD_HEADER_SIZE * 2;
        for (DmgNode child : children) {
            if ((dataSize + child.getHeaderSize()) / DmgArchiveWriter.SECTOR_SIZE > dataSize / DmgArchiveWriter.SECTOR_SIZE)
                dataSize = FileCopier.roundUp(dataSize, DmgArchiveWriter.SECTOR_SIZE);
            dataSize += child.getHeaderSize();
        }
        dataSize = FileCopier.roundUp(dataSize, DmgArchiveWriter.SECTOR_SIZE);
        offset += dataSize / DmgArchiveWriter.SECTOR_SIZE;

        for (DmgNode child : children) {
            if (child.isDirectory())
                offset = child.layout(offset);
        }
        return offset;
    }

    /**
     * Visits all children in sorted order, so file data follows the order writeData uses. Span
     * entries contribute their slice length.
     */
    public int layoutFiles(int offset) {
        if (isDirectory()) {
            for (DmgNode child : children) {
                offset = child.layoutFiles(offset);
            }
        } else {
            this.offset = offset;
            // Offsets and sizes are stored as int, so larger data cannot be recorded.
            if (source.getDataSize() > Integer.MAX_VALUE) {
                throw new RuntimeException("File " + source.getName() + " too long.");
            }
            dataSize = source.getDataSize();
            offset += (int) (FileCopier.roundUp(dataSize, DmgArchiveWriter.SECTOR_SIZE) / DmgArchiveWriter.SECTOR_SIZE);
        }

        return offset;
    }

    /**
     * Text after the last dot: "a.tar.gz" gives "gz", and a name with no dot gives "".
     */
    private String getExtension() {
        int idx = name.lastIndexOf('.');
        if (idx != -1) {
            return name.substring(idx + 1);
        }
        return "";
    }

    /**
     * skip() may skip fewer bytes than asked, so it is repeated. A zero or negative count ends the
     * loop and leads to an IOException if the position was not reached.
     */
    private void skipFully(FileInputStream fileInputStream, long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long count = fileInputStream.skip(n - skipped);
            if (count <= 0)
                break;
            skipped += count;
        }
        if (skipped < n)
            throw new IOException("could not seek pos " + n);
    }

    public void writeHeaders(DmgOutputStream out) throws IOException {
        int startOffset = out.size();

        writeHeader(out, ROLE_VOLUME);
        // At the root both leading headers describe the root; for a subdirectory they describe the
        // directory and its parent.
        parent.writeHeader(out, ROLE_ROOT_DIR);

        // Measured from the start of this block, so the boundary test matches the one in layout().
        int curPos = out.size() - startOffset;
        for (DmgNode child : children) {
            if ((curPos + child.getHeaderSize()) / DmgArchiveWriter.SECTOR_SIZE > curPos / DmgArchiveWriter.SECTOR_SIZE) { // a header must not cross a sector boundary
                out.pad((int) (FileCopier.roundUp(curPos, DmgArchiveWriter.SECTOR_SIZE) - curPos));
            }
            child.writeHeader(out, ROLE_ENTRY);
            curPos = out.size() - startOffset;
        }

        // Pads the block to whole sectors, as layout() reserved.
        out.pad((int) (FileCopier.roundUp(curPos, DmgArchiveWriter.SECTOR_SIZE) - curPos));

        // Recurses in the same depth-first order as layout(), so each block lands at its assigned
        // offset.
        for (DmgNode child : children) {
            if (child.isDirectory())
                child.writeHeaders(out);
        }
    }

    /**
     * Files are written in layoutFiles order. Each one is read from its slice offset for
     * getDataSize() bytes and padded to a sector boundary.
     */
    public void writeData(DmgOutputStream out, DmgArchiveWriter writer) throws IOException, InterruptedException {
        if (isDirectory()) {
            for (DmgNode child : children) {
                child.writeData(out, writer);
            }
        } else {
            writer.putBoolean("writing " + source.getName(), true);
            FileInputStream in = new FileInputStream(source.getFile());
            try {
                skipFully(in, source.getOffset());
                FileCopier.copyWithProgress(in, out, writer.getProgressListener(), false, source.getDataSize());
            } finally {
                in.close();
            }
            out.pad((int) (FileCopier.roundUp(dataSize, DmgArchiveWriter.SECTOR_SIZE) - dataSize));
        }
    }


    /**
     * Numbers directories in pre-order and returns the next free number: root 1, its first
     * subdirectory 2, that directory's first subdirectory 3. Parents are numbered before their
     * children write records, and the second call repeats the same numbering.
     */
    public int writeTree(DmgOutputStream out, boolean dataPeer, int index) throws IOException {
        this.index = index++;

        writeRecord(out, dataPeer);

        for (DmgNode child : children) {
            if (child.isDirectory())
                index = child.writeTree(out, dataPeer, index);
        }
        return index;
    }

    /**
     * Compares the name before the last dot, then the extension: "a.md" sorts before "a.txt", and
     * "a" before "a.txt". "a" and "a." both give base "a" with an empty extension, so they compare
     * equal.
     */
    public int compareTo(DmgNode o) {
        int compareResult = getBaseName().compareTo(o.getBaseName());
        if (compareResult == 0) {
            return getExtension().compareTo(o.getExtension());
        } else {
            return compareResult;
        }
    }

    private String getBaseName() {
        int idx = name.lastIndexOf('.');
        if (idx != -1)
            return name.substring(0, idx);
        else
            return name;
    }
}
