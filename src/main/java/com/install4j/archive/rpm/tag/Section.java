/*
 * Base for a tagged section that is written as a fixed 16-byte header of four ints (kind, version,
 * offset, length), followed by subclass data. A caller first places each section with placeAt,
 * which pads the running offset to the subclass alignment and records where the data starts.
 * writeHeader emits the offset stored by the last placeAt, so placement must come before writing.
 * Equality, hash and ordering depend on kind alone.
 */
package com.install4j.archive.rpm.tag;

import java.io.DataOutput;
import java.io.IOException;

public abstract class Section implements Comparable {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    private int kind;
    private int length;
    private int offset;

    public Section(int kind, int length) {
        this.kind = kind;
        this.length = length;
    }

    public abstract int getVersion();

    protected int getAlignment() {
        return 1;
    }

    /**
     * Gives the bytes needed to reach the next multiple of the alignment, and the outer modulo
     * turns a full step into zero. With alignment 4, start 6 gives (4-2)%4 = 2 and start 8 gives
     * (4-0)%4 = 0.
     */
    public int getPadding(int startOffset) {
        return (getAlignment() - (startOffset % getAlignment())) % getAlignment();
    }

    /**
     * Returns the end of this section's data, which the caller can pass as the start offset of the
     * next section.
     */
    public int placeAt(int startOffset) {
        offset = startOffset + getPadding(startOffset);
        return offset + getDataSize();
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public abstract int getDataSize();

    public void writeHeader(DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(kind);
        dataOutput.writeInt(getVersion());
        dataOutput.writeInt(offset);
        dataOutput.writeInt(getLength());
    }

    public abstract void writeData(DataOutput dataOutput) throws IOException;

    public int getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Section) {
            Section section = (Section) o;
            return section.getKind() == getKind();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getKind();
    }

    @Override
    public int compareTo(Object o) {
        return getKind() - ((Section) o).getKind();
    }
}
