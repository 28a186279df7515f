/*
 * Holds one string for a Section with a count of 1, reusing the UTF-8 encoding of StringArrayTag.
 */
package com.install4j.archive.rpm.tag;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A single string, stored as UTF-8 with a terminating zero byte.
 */
public class StringTag extends Section {
    private byte[] data;

    public StringTag(int kind, String value) {
        super(kind, 1);
        data = StringArrayTag.toBytes(value);
    }

    @Override
    public int getVersion() {
        return TYPE_6;
    }

    @Override
    public int getDataSize() {
        // UTF-8 length plus the terminator: "é" gives 2 + 1 = 3 bytes.
        return data.length + 1;
    }

    @Override
    public void writeData(DataOutput dataOutput) throws IOException {
        dataOutput.write(data);
        dataOutput.write(0);
    }
}
