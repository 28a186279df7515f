package com.install4j.archive.dmg;

import java.io.IOException;

/**
 * Writes the sector that terminates the volume descriptor set.
 */
class DmgPaddingWriter {
    private static final int TYPE_TERMINATOR = 255;

    public void write(DmgOutputStream out) throws IOException {
        DmgHeaderWriter.writeDescriptorStart(out, TYPE_TERMINATOR);
        out.pad(DmgArchiveWriter.SECTOR_SIZE - 7);
    }
}
