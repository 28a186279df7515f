package com.install4j.archive.rpm;

import com.install4j.archive.rpm.tag.IntArrayTag;
import com.install4j.archive.rpm.tag.Section;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The signature section of an RPM file. It records the combined size and the MD5 digest of the
 * header and the compressed payload and is padded to a multiple of 8 bytes.
 */
class RpmSignature extends RpmHeaderBase {
    private static final int SIGTAG_SIZE = 1000;
    private static final int SIGTAG_MD5 = 1004;

    public RpmSignature(int headerAndPayloadSize, final byte[] headerAndPayloadMd5) {
        addTag(new IntArrayTag(SIGTAG_SIZE, headerAndPayloadSize));
        addTag(new Section(SIGTAG_MD5, headerAndPayloadMd5.length) {
            @Override
            public int getVersion() {
                return TYPE_7;
            }

            @Override
            public int getDataSize() {
                return headerAndPayloadMd5.length;
            }

            @Override
            public void writeData(DataOutput dataOutput) throws IOException {
                dataOutput.write(headerAndPayloadMd5);
            }
        });
    }

    public void write(OutputStream out) throws IOException {
        writeTo(out);
        int padding = (8 - getSize() % 8) % 8;
        for (int i = 0; i < padding; i++) {
            out.write(0);
        }
    }
}
