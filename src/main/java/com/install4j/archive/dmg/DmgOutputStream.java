package com.install4j.archive.dmg;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Output stream for the image with the number formats of the ISO 9660 file system: little-endian,
 * big-endian and both-endian values (little-endian copy followed by a big-endian copy).
 */
class DmgOutputStream extends DataOutputStream {

    public DmgOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Writes a 32-bit value in both byte orders, 8 bytes in all.
     */
    public void writeIntBE(int value) throws IOException {
        writeIntLE(value);
        writeInt(value);
    }

    /**
     * Writes a 16-bit value in both byte orders, 4 bytes in all.
     */
    public void writeRaw(int value) throws IOException {
        writeShortLE(value);
        writeShort(value);
    }

    public void writeIntLE(int value) throws IOException {
        write(value & 0xff);
        write((value >>> 8) & 0xff);
        write((value >>> 16) & 0xff);
        write((value >>> 24) & 0xff);
    }

    public void writeShortLE(int value) throws IOException {
        write(value & 0xff);
        write((value >>> 8) & 0xff);
    }

    /**
     * Writes the 7-byte date of a directory record: years since 1900, month, day, hour, minute,
     * second and the offset from GMT, which is always 0 here.
     */
    public void writeDate(Date date) throws IOException {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        write(calendar.get(Calendar.YEAR) - 1900);
        write(calendar.get(Calendar.MONTH) + 1);
        write(calendar.get(Calendar.DAY_OF_MONTH));
        write(calendar.get(Calendar.HOUR_OF_DAY));
        write(calendar.get(Calendar.MINUTE));
        write(calendar.get(Calendar.SECOND));
        write(0);
    }

    /**
     * Writes count zero bytes.
     */
    public void pad(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            write(0);
        }
    }
}
