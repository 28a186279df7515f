/*
 * Holds short values for a Section: the count passed up is the array length, and writeData emits
 * two bytes per value in array order.
 */
package com.install4j.archive.rpm.tag;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A list of 16-bit integers in big-endian order, aligned to 2 bytes.
 */
public class ShortArrayTag extends Section {
    private short[] values;

    public ShortArrayTag(int kind, short[] values) {
        super(kind, values.length);
        this.values = values;
    }

    @Override
    public int getVersion() {
        return TYPE_3;
    }

    @Override
    protected int getAlignment() {
        return 2;
    }

    @Override
    public int getDataSize() {
        // Must match what writeData emits; for example, three values give 6 bytes.
        return values.length * 2;
    }

    @Override
    public void writeData(DataOutput dataOutput) throws IOException {
        for (short value : values) {
            dataOutput.writeShort(value);
        }
    }
}
