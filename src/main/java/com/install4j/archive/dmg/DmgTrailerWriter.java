package com.install4j.archive.dmg;

import java.io.IOException;

/**
 * Writes the supplementary volume descriptor that follows the primary one. Its escape sequences
 * declare UCS-2 names, so readers show the names of the directory records with all characters.
 */
class DmgTrailerWriter extends DmgHeaderWriter {
    private static final int TYPE_SUPPLEMENTARY = 2;
    private static final byte[] UCS2_LEVEL_3 = {0x25, 0x2f, 0x45};

    public DmgTrailerWriter(String volumeName, int volumeSize, int pathTableSize, int lPathTable, int mPathTable, DmgNode root) {
        super(volumeName, volumeSize, pathTableSize, lPathTable, mPathTable, root);
    }

    @Override
    protected int getType() {
        return TYPE_SUPPLEMENTARY;
    }

    @Override
    protected String getVolumeIdentifier() {
        return volumeName;
    }

    @Override
    protected void writeEscapeSequences(DmgOutputStream out) throws IOException {
        out.write(UCS2_LEVEL_3);
        out.pad(32 - UCS2_LEVEL_3.length);
    }

    /**
     * Writes the text as big-endian UCS-2, cut or padded with spaces to the given number of bytes.
     */
    @Override
    protected void writeText(DmgOutputStream out, String text, int length) throws IOException {
        for (int i = 0; i < length / 2; i++) {
            out.writeChar(i < text.length() ? text.charAt(i) : ' ');
        }
        if (length % 2 == 1) {
            out.write(0);
        }
    }
}
