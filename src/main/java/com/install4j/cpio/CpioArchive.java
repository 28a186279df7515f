/*
 * Writes a cpio archive in the "newc" ASCII format with checksums, a format chosen by the magic
 * string. finish walks the entries returned by the inherited getEntries and, for each one, calls
 * writeHeader and then writeData on one shared DataOutputStream. That stream's running size()
 * decides the zero padding: each header and each data block ends on a 4-byte boundary. A
 * TRAILER!!! entry, then zero fill up to a 512-byte boundary, closes the archive. Regular files
 * are read twice, once by fileChecksum for the header and once by writeData for the content.
 */
package com.install4j.cpio;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.common.util.lang.StringJoiner;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CpioArchive extends AbstractArchiveWriter {

    /**
     * Magic of the newc variant with checksums; only in this variant does the c_chksum header
     * field hold the byte sum.
     */
    private static final String NEWC_MAGIC = "070702";
    private static final String TRAILER_NAME = "TRAILER!!!";

    /**
     * POSIX file type bits in octal; writeHeader ORs one of them with the entry's permission bits
     * to form c_mode.
     */
    private static final int S_IFREG = 0100000;
    private static final int S_IFDIR = 040000;
    private static final int S_IFLNK = 0120000;

    /**
     * The archive's total length is padded to a multiple of BLOCK_SIZE, while each header and each
     * data block is padded to ALIGNMENT.
     */
    private static final int BLOCK_SIZE = 512;
    private static final int ALIGNMENT = 4;

    /**
     * Every byte goes through this stream, and pad uses its size() as the offset.
     */
    private DataOutputStream out;

    public CpioArchive(OutputStream out, ProgressRange progress, EntryWriter.CancelCheck cancelCheck, PreferenceStore preferenceStore) {
        super(progress, cancelCheck, preferenceStore);
        this.out = new DataOutputStream(new BufferedOutputStream(out));
    }

    private void writeEntry(final ArchiveEntry entry) throws IOException, InterruptedException {
        writeHeader(entry);
        writeData(entry);
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        for (ArchiveEntry entry : getEntries()) {
            writeEntry(entry);
        }
        // The trailer is built with a null file, so its header has regular type, size 0, checksum
        // 0 and mtime 0, and writeData writes nothing for it.
        writeEntry(new FileEntry(TRAILER_NAME, 0, null));
        // The offset is absolute here, so 1000 bytes written get 24 zero bytes to reach 1024.
        pad(out.size(), BLOCK_SIZE);
        out.flush();
    }

    /**
     * The header is 6 magic chars plus 13 fields of 8 hex digits (110 bytes), then the name and a
     * NUL. A name "ab" gives 113 bytes and 3 padding bytes. Every earlier entry ends aligned, so
     * padding relative to start equals absolute alignment.
     */
    private void writeHeader(ArchiveEntry entry) throws IOException {
        int start = out.size();
        /* c_magic */
        out.writeBytes(NEWC_MAGIC);
        /* c_ino */
        out.writeBytes(toHex(0));
        /* c_mode */
        long chksum = 0, size = 0, mtime = 0;
        int type = S_IFREG;
        // Any entry that is not a FileEntry is cast to SymlinkEntry, so any other entry type fails
        // with ClassCastException.
        if (entry instanceof FileEntry) {
            FileEntry fileEntry = (FileEntry) entry;
            File file = fileEntry.getFile();
            // A null file, as in the trailer, keeps size, checksum and mtime at 0; a directory
            // keeps size 0 and gets checksum 0 from fileChecksum.
            if (file != null) {
                chksum = fileChecksum(fileEntry);
                mtime = file.lastModified();
                if (file.isDirectory()) {
                    type = S_IFDIR;
                } else {
                    size = file.length();
                }
            }
        } else {
            SymlinkEntry symlinkEntry = (SymlinkEntry) entry;
            chksum = checksum(symlinkEntry.getTarget());
            size = symlinkEntry.getTarget().length();
            // A symlink has no file on disk to take a time from, so the current time is used.
            mtime = (new Date()).getTime();
            type = S_IFLNK;
        }
        // For example, 0100000 | 0644 = 0100644, which is 0x81a4, written as "000081a4".
        int mode = type | entry.getMode();
        out.writeBytes(toHex(mode));
        /* c_uid */
        out.writeBytes(toHex(0));
        /* c_gid */
        out.writeBytes(toHex(0));
        /* c_nlink */
        out.writeBytes(toHex(1));
        /* c_mtime */
        out.writeBytes(toHex(mtime / 1000));
        /* c_filesize */
        out.writeBytes(toHex(size));
        /* c_maj */
        out.writeBytes(toHex(0));
        /* c_min */
        out.writeBytes(toHex(0));
        /* c_rdevmaj */
        out.writeBytes(toHex(0));
        /* c_rdevmin */
        out.writeBytes(toHex(0));
        /* c_namesize */
        out.writeBytes(toHex(entry.getName().length() + 1));
        /* c_chksum */
        out.writeBytes(toHex(chksum));
        /* c_name */
        out.writeBytes(entry.getName());
        // c_namesize counts chars plus this NUL; writeBytes emits one byte per char, so the count
        // matches the bytes written.
        out.writeByte(0);
        pad(out.size() - start, ALIGNMENT);
    }

    /**
     * The bytes written here must total the c_filesize from writeHeader; a symlink's data is its
     * target string.
     */
    private void writeData(ArchiveEntry entry) throws IOException, InterruptedException {
        int start = out.size();
        if (entry instanceof SymlinkEntry) {
            SymlinkEntry symlinkEntry = (SymlinkEntry) entry;
            out.writeBytes(symlinkEntry.getTarget());
        } else if (entry instanceof FileEntry) {
            FileEntry fileEntry = (FileEntry) entry;
            // Directories and null files carry no data; returning before pad is harmless because
            // zero bytes need no padding.
            if (fileEntry.getFile() == null || fileEntry.getFile().isDirectory()) {
                return;
            }
            InputStream in = new BufferedInputStream(new FileInputStream(fileEntry.getFile()));
            try {
                // The length is read again here, so a file that changed after writeHeader would no
                // longer match its c_filesize and checksum.
                long size = fileEntry.getFile().length();
                final int MAX_BUFFER_SIZE = 16 * 1024;
                final byte[] buffer = new byte[MAX_BUFFER_SIZE];
                while (size > 0) {
                    int read = in.read(buffer, 0, (int) Math.min(size, buffer.length));
                    out.write(buffer, 0, read);
                    size -= read;
                    // Reports the bytes just copied to the inherited progress tracking.
                    advance(read);
                }
            } finally {
                in.close();
            }
        }
        pad(out.size() - start, ALIGNMENT);
    }

    /**
     * With 113 bytes and block 4, the remainder is 1 and the padding 3; the outer modulo turns a
     * remainder of 0 into no padding instead of 4.
     */
    private void pad(int bytesWritten, int blockSize) throws IOException {
        int remainder = bytesWritten % blockSize;
        int padding = (blockSize - remainder) % blockSize;
        for (int i = 0; i < padding; i++) {
            out.write(0);
        }
    }

    /**
     * Lowercase hex, left-padded with zeros to the 8 digits of a header field, so 1 becomes
     * "00000001".
     */
    private static String toHex(long value) {
        return StringJoiner.leftPad(Long.toString(value, 16), '0', 8);
    }

    public static long checksum(String string) {
        long chksum = 0;
        for (char c : string.toCharArray()) {
            // The sum wraps modulo 2^32 to fit the 8-digit c_chksum field; each char contributes
            // its low byte as an unsigned value, matching what writeBytes emits in writeData.
            chksum = (chksum + (c & 0xff)) % 0x100000000L;
        }
        return chksum;
    }

    /**
     * Sums each byte as an unsigned value, modulo 2^32, over exactly length() bytes, the same
     * bytes writeData later copies.
     */
    public static long fileChecksum(FileEntry entry) throws IOException {
        if (entry.getFile() == null || entry.getFile().isDirectory()) {
            return 0;
        }
        long chksum = 0;
        InputStream in = new BufferedInputStream(new FileInputStream(entry.getFile()));
        long size = entry.getFile().length();
        for (int i = 0; i < size; i++) {
            int read = in.read();
            chksum = (chksum + read) % 0x100000000L;
        }
        in.close();
        return chksum;
    }

    /**
     * Command-line use: the first argument is the output file, and each further argument is added
     * under its own path as a regular file with mode 0664; progress, cancel check and preferences
     * are null.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(args[0]));
        CpioArchive cpioArchive = new CpioArchive(out, null, null, null);
        for (int i = 1; i < args.length; i++) {
            String arg = args[i];
            cpioArchive.addEntry(new FileEntry(arg, 0664, new File(arg)));
        }
        cpioArchive.finish();
        out.close();
    }

}
