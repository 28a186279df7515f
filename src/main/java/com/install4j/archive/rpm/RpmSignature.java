package com.install4j.archive.rpm;

import com.install4j.archive.rpm.tag.IntArrayTag;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The signature section of an RPM file. It records the combined size of the header and the
 * compressed payload and is padded to a multiple of 8 bytes.
 */
class RpmSignature extends RpmHeaderBase {
    private static final int SIGTAG_SIZE = 1000;

    public RpmSignature(int headerAndPayloadSize) {
        addTag(new IntArrayTag(SIGTAG_SIZE, headerAndPayloadSize));
    }

    public void write(OutputStream out) throws IOException {
        writeTo(out);
        int padding = (8 - getSize() % 8) % 8;
        for (int i = 0; i < padding; i++) {
            out.write(0);
        }
    }
}
