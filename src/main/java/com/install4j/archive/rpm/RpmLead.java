package com.install4j.archive.rpm;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The 96-byte lead at the start of an RPM file: a binary package for Linux whose signature
 * follows in header form.
 */
class RpmLead {
    private static final byte[] MAGIC = {(byte)0xed, (byte)0xab, (byte)0xee, (byte)0xdb};
    private static final int MAJOR_VERSION = 3;
    private static final int MINOR_VERSION = 0;
    private static final int TYPE_BINARY = 0;
    private static final int ARCH_I386 = 1;
    private static final int NAME_LENGTH = 66;
    private static final int OS_LINUX = 1;
    private static final int SIGNATURE_TYPE_HEADER = 5;
    private static final int RESERVED_LENGTH = 16;

    private String name;

    public RpmLead(String name) {
        this.name = name;
    }

    /**
     * The name is cut to 65 bytes so that it stays zero-terminated.
     */
    public void write(OutputStream out) throws IOException {
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(MAGIC);
        dataOut.writeByte(MAJOR_VERSION);
        dataOut.writeByte(MINOR_VERSION);
        dataOut.writeShort(TYPE_BINARY);
        dataOut.writeShort(ARCH_I386);
        byte[] nameBytes = name.getBytes("UTF-8");
        int length = Math.min(nameBytes.length, NAME_LENGTH - 1);
        dataOut.write(nameBytes, 0, length);
        for (int i = length; i < NAME_LENGTH; i++) {
            dataOut.writeByte(0);
        }
        dataOut.writeShort(OS_LINUX);
        dataOut.writeShort(SIGNATURE_TYPE_HEADER);
        for (int i = 0; i < RESERVED_LENGTH; i++) {
            dataOut.writeByte(0);
        }
        dataOut.flush();
    }
}
