package com.install4j.archive.dmg;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes the primary volume descriptor, the first sector after the system area. It points at the
 * root directory and at both path tables.
 */
class DmgHeaderWriter {
    private static final int TYPE_PRIMARY = 1;

    protected String volumeName;
    private int volumeSize;
    private int pathTableSize;
    private int lPathTable;
    private int mPathTable;
    private DmgNode root;

    /**
     * @param volumeSize    the number of sectors of the image
     * @param pathTableSize the size of one path table in bytes
     * @param lPathTable    the sector of the little-endian path table
     * @param mPathTable    the sector of the big-endian path table
     */
    public DmgHeaderWriter(String volumeName, int volumeSize, int pathTableSize, int lPathTable, int mPathTable, DmgNode root) {
        this.volumeName = volumeName;
        this.volumeSize = volumeSize;
        this.pathTableSize = pathTableSize;
        this.lPathTable = lPathTable;
        this.mPathTable = mPathTable;
        this.root = root;
    }

    /**
     * Writes one sector.
     */
    public void write(DmgOutputStream out) throws IOException {
        writeDescriptorStart(out, getType());
        out.write(0);
        writeText(out, "", 32);
        writeText(out, getVolumeIdentifier(), 32);
        out.pad(8);
        out.writeIntBE(volumeSize);
        writeEscapeSequences(out);
        out.writeRaw(1); // volume set size
        out.writeRaw(1); // volume sequence number
        out.writeRaw(DmgArchiveWriter.SECTOR_SIZE);
        out.writeIntBE(pathTableSize);
        out.writeIntLE(lPathTable);
        out.writeIntLE(0);
        out.writeInt(mPathTable);
        out.writeInt(0);
        root.writeHeader(out, DmgNode.ROLE_VOLUME);
        writeText(out, "", 128); // volume set
        writeText(out, "", 128); // publisher
        writeText(out, "", 128); // data preparer
        writeText(out, "", 128); // application
        writeText(out, "", 37); // copyright file
        writeText(out, "", 37); // abstract file
        writeText(out, "", 37); // bibliographic file
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String now = format.format(new Date()) + "00";
        writeDate(out, now); // creation
        writeDate(out, now); // modification
        writeDate(out, null); // expiration
        writeDate(out, null); // effective
        out.write(1); // file structure version
        out.write(0);
        out.pad(512); // application use
        out.pad(653);
    }

    protected int getType() {
        return TYPE_PRIMARY;
    }

    /**
     * The primary descriptor allows only upper case letters, digits and '_'.
     */
    protected String getVolumeIdentifier() {
        StringBuilder identifier = new StringBuilder();
        for (char c : volumeName.toUpperCase().toCharArray()) {
            identifier.append((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ? c : '_');
        }
        return identifier.toString();
    }

    protected void writeEscapeSequences(DmgOutputStream out) throws IOException {
        out.pad(32);
    }

    /**
     * Writes the text cut or padded with spaces to the given number of bytes.
     */
    protected void writeText(DmgOutputStream out, String text, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            out.write(i < text.length() ? text.charAt(i) & 0x7f : ' ');
        }
    }

    static void writeDescriptorStart(DmgOutputStream out, int type) throws IOException {
        out.write(type);
        out.writeBytes("CD001");
        out.write(1);
    }

    /**
     * A 17-byte date: 16 digits and the offset from GMT. A null date is written as all zeros, which
     * means "not specified".
     */
    private static void writeDate(DmgOutputStream out, String digits) throws IOException {
        out.writeBytes(digits == null ? "0000000000000000" : digits);
        out.write(0);
    }
}
