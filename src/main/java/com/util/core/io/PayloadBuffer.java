package com.util.core.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A byte buffer that can be padded with zeros to a given offset and written to a DataOutput.
 */
public class PayloadBuffer extends ByteArrayOutputStream {

    /**
     * Appends zero bytes until the buffer holds offset bytes.
     */
    public void padTo(int offset) {
        while (count < offset) {
            write(0);
        }
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(buf, 0, count);
    }
}
