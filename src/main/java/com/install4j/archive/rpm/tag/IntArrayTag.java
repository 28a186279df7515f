/*
 * Holds int values for a Section: the count passed up is the array length, and writeData emits
 * four bytes per value, matching getDataSize.
 */
package com.install4j.archive.rpm.tag;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A list of 32-bit integers in big-endian order, aligned to 4 bytes.
 */
public class IntArrayTag extends Section {
    private int[] values;

    /**
     * A single value gives a count of 1 and a data size of 4 bytes.
     */
    public IntArrayTag(int kind, int value) {
        this(kind, new int[] {value});
    }

    public IntArrayTag(int kind, int[] values) {
        super(kind, values.length);
        this.values = values;
    }

    @Override
    public int getVersion() {
        return TYPE_4;
    }

    @Override
    protected int getAlignment() {
        return 4;
    }

    @Override
    public int getDataSize() {
        return values.length * 4;
    }

    @Override
    public void writeData(DataOutput dataOutput) throws IOException {
        for (int value : values) {
            dataOutput.writeInt(value);
        }
    }
}
