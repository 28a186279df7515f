/*
 * Holds header sections in a sorted set and writes them as a fixed preamble, then an index of
 * section headers, then the section data. writeTo first has each section, in sorted order, place
 * itself at a running data offset. The index and data are then written in that same order, with
 * the data buffer padded up to each section's assigned offset. getSize reports the byte count of
 * the last writeTo.
 */
package com.install4j.archive.rpm;

import com.util.core.io.PayloadBuffer;
import com.install4j.archive.rpm.tag.Section;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

class RpmHeaderBase {
    private static final byte[] LEAD_MAGIC = {(byte)0x8e, (byte)0xad, (byte)0xe8};
    private static final byte LEAD_VERSION = 1;
    private static final int RESERVED_BYTES = 4;

    private int dataOffset = 0;
    private SortedSet<Section> entries = new TreeSet<Section>();
    private int size;

    /**
     * TreeSet.add leaves an existing equal element in place, so removing it first is what lets the
     * new section win.
     */
    protected void addTag(Section section) {
        entries.remove(section);
        entries.add(section);
    }

    /**
     * The value each section's placeAt returns becomes the offset given to the next section; the
     * final value is what writeLead writes after the section count.
     */
    private void computeOffsets() {
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Section section = (Section)iter.next();
            dataOffset = section.placeAt(dataOffset);
        }
    }

    public void writeTo(OutputStream out) throws IOException {
        // Offsets must be computed before writeLead, because writeLead writes dataOffset.
        computeOffsets();

        DataOutputStream dataOut = new DataOutputStream(out);
        writeLead(dataOut);

        writeIndex(dataOut);
        writeData(dataOut);
        // Counts only the bytes written through dataOut.
        size = dataOut.size();
    }

    private void writeIndex(DataOutput out) throws IOException {
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Section section = (Section)iter.next();
            section.writeHeader(out);
        }
    }

    private void writeData(DataOutput out) throws IOException {
        PayloadBuffer buf = new PayloadBuffer();
        DataOutputStream bufOut = new DataOutputStream(buf);
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Section section = (Section)iter.next();
            buf.padTo(section.getOffset());
            section.writeData(bufOut);
        }
        bufOut.close();
        buf.writeTo(out);
    }

    private void writeLead(DataOutput out) throws IOException {
        out.write(LEAD_MAGIC);
        out.write(LEAD_VERSION);
        for (int i = 0; i < RESERVED_BYTES; i++) {
            out.write(0);
        }
        out.writeInt(entries.size());
        out.writeInt(dataOffset);
    }

    public int getSize() {
        return size;
    }
}
