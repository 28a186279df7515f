package com.install4j.icon;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes unsigned values in little-endian byte order, as the Windows icon format needs them.
 */
public class LittleEndianOutputStream extends FilterOutputStream {

    public LittleEndianOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Writes the low 8 bits.
     */
    public void writeUByte(int value) throws IOException {
        out.write(value & 0xff);
    }

    /**
     * Writes the low 16 bits, low byte first.
     */
    public void writeUShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    /**
     * Writes the low 32 bits, low byte first.
     */
    public void writeUInt(long value) throws IOException {
        out.write((int) (value & 0xff));
        out.write((int) ((value >>> 8) & 0xff));
        out.write((int) ((value >>> 16) & 0xff));
        out.write((int) ((value >>> 24) & 0xff));
    }
}
