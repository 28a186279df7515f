/*
 * Encodes each string to UTF-8 once in the constructor and keeps the bytes, so getDataSize and
 * writeData agree on the same byte counts; the count passed to Section is the number of strings.
 */
package com.install4j.archive.rpm.tag;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A list of strings, each stored as UTF-8 with a terminating zero byte.
 */
public class StringArrayTag extends Section {
    private byte[][] data;

    public StringArrayTag(int kind, String value) {
        this(kind, new String[] {value});
    }

    public StringArrayTag(int kind, String[] values) {
        super(kind, values.length);
        data = new byte[values.length][];
        for (int i = 0; i < values.length; i++) {
            data[i] = toBytes(values[i]);
        }
    }

    @Override
    public int getVersion() {
        return TYPE_8;
    }

    @Override
    public int getDataSize() {
        int size = 0;
        for (byte[] bytes : data) {
            // The extra byte per string is its terminator, so {"ab", ""} gives 3 + 1 = 4 bytes.
            size += bytes.length + 1;
        }
        return size;
    }

    @Override
    public void writeData(DataOutput dataOutput) throws IOException {
        for (byte[] bytes : data) {
            dataOutput.write(bytes);
            dataOutput.write(0);
        }
    }

    static byte[] toBytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
