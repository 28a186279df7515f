/*
 * Writes the file entries collected by AbstractArchiveWriter into a zip archive, going either to a
 * file or to a stream, with names encoded as UTF-8. addEntry accepts only FileEntry values of at
 * most 0xFFFFFFFF bytes. finish then writes each collected entry, skips entries whose file is
 * missing, and closes the zip stream. When the base class's digest is set, each written entry's
 * hex digest is stored under its name in the map that getChecksums returns.
 */
package com.install4j.archive.zip;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.fileset.ConsoleText;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipArchiveWriter extends AbstractArchiveWriter {
    private ZipArchiveOutputStream zipStream;
    private static final int BUFFER_SIZE = 16384;
    private Map<String, String> checksums = new HashMap<String, String>();

    public ZipArchiveWriter(File file, int compressionMethod, int compressionLevel, EntryWriter.CancelCheck progressListener,
                            PreferenceStore logger, ProgressRange range) throws IOException {
        this(file, compressionMethod, compressionLevel, progressListener, logger, range, false);
    }

    /**
     * compressionMethod and compressionLevel go straight to the zip stream; createZipEntry
     * overrides the method with STORED for directories.
     */
    public ZipArchiveWriter(File file, int compressionMethod, int compressionLevel, EntryWriter.CancelCheck progressListener,
                            PreferenceStore logger, ProgressRange range, boolean updateChecksum) throws IOException {
        super(range, progressListener, logger, updateChecksum);
        zipStream = new ZipArchiveOutputStream(file);
        zipStream.setMethod(compressionMethod);
        zipStream.setLevel(compressionLevel);
        zipStream.setEncoding("UTF-8");
    }

    /**
     * This constructor always deflates and passes false for updateChecksum.
     */
    public ZipArchiveWriter(OutputStream out, int compressionLevel, EntryWriter.CancelCheck progressListener, PreferenceStore logger, ProgressRange range) throws IOException {
        super(range, progressListener, logger, false);
        zipStream = new ZipArchiveOutputStream(out);
        zipStream.setMethod(ZipEntry.DEFLATED);
        zipStream.setLevel(compressionLevel);
        zipStream.setEncoding("UTF-8");
    }

    /**
     * Directories and entries without a file write no data; when a digest is active they are
     * recorded with an empty checksum, so every written entry has a map entry. A regular file is
     * read through wrapWithDigest until its on-disk length is consumed, and each block advances
     * progress.
     */
    private void writeFileData(FileEntry fileEntry, OutputStream out) throws IOException, InterruptedException {
        if (fileEntry.getFile() == null || fileEntry.getFile().isDirectory()) {
            if (digest != null) {
                checksums.put(fileEntry.getName(), "");
            }
            return;
        }

        InputStream in = wrapWithDigest(new BufferedInputStream(new FileInputStream(fileEntry.getFile())));
        try {
            long lengthToRead = fileEntry.getFile().length();
            byte[] buf = new byte[BUFFER_SIZE];
            while (lengthToRead > 0) {
                // Requests at most the remaining length, e.g. a 40000-byte file is requested as
                // 16384, 16384 and 7232 bytes.
                int bytesRead = in.read(buf, 0, (int)Math.min(lengthToRead, buf.length));
                out.write(buf, 0, bytesRead);
                lengthToRead -= bytesRead;
                advance(bytesRead);
            }
        } finally {
            in.close();
        }
        // recordDigest runs only after the whole file has been read, so the digest covers all of
        // it.
        recordDigest(fileEntry);
    }

    @Override
    protected void recordDigest(FileEntry fileEntry) {
        if (digest != null) {
            // MessageDigest.digest() also resets the digest, so the next entry starts fresh.
            checksums.put(fileEntry.getName(), toHex(digest.digest()));
        }
    }

    public Map<String, String> getChecksums() {
        return checksums;
    }

    @Override
    public boolean addEntry(ArchiveEntry archiveEntry) throws IOException, InterruptedException {
        // Sizes above 0xFFFFFFFF, e.g. 4294967296 bytes, are rejected before the base class stores
        // the entry.
        if (!(archiveEntry instanceof FileEntry)) {
            throw new IllegalArgumentException("only regular entries allowed.");
        } else if (((FileEntry)archiveEntry).getDataSize() > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("single files can only be up to 4 GB in size.");
        }
        return super.addEntry(archiveEntry);
    }

    private void writeEntry(ArchiveEntry archiveEntry) throws IOException, InterruptedException {
        try {
            FileEntry zipEntry = (FileEntry)archiveEntry;
            putBoolean("writing " + ConsoleText.formatTitle(archiveEntry.toString()), true);
            File file = zipEntry.getFile();
            // A missing file is skipped after its progress message, leaving no zip entry and no
            // checksum.
            if (file == null || !file.exists()) {
                return;
            }
            ZipArchiveEntry svnZipEntry = createZipEntry(zipEntry);
            zipStream.putArchiveEntry(svnZipEntry);
            writeFileData(zipEntry, zipStream);
            zipStream.closeArchiveEntry();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Directory names get a trailing slash, e.g. docs becomes docs/, and are stored with size and
     * CRC 0. Every entry gets mode 0777 and its file's modification time.
     */
    private ZipArchiveEntry createZipEntry(FileEntry zipEntry) {
        File file = zipEntry.getFile();
        String name = zipEntry.getName();
        if (file.isDirectory() && !name.endsWith("/")) {
            name += "/";
        }
        ZipArchiveEntry svnZipEntry = new ZipArchiveEntry(name);
        svnZipEntry.setTime(file.lastModified());
        svnZipEntry.setUnixMode(0777);
        if (file.isDirectory()) {
            svnZipEntry.setMethod(ZipArchiveEntry.STORED);
            svnZipEntry.setSize(0);
            svnZipEntry.setCrc(0);
        }
        return svnZipEntry;
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        // All collected entries are written in this one pass, and the stream is closed only
        // afterwards.
        try {
            for (ArchiveEntry archiveEntry : getEntries()) {
                writeEntry(archiveEntry);
            }
        } catch (Throwable t) {
            // An entry left open makes close throw, which must not hide the cancel or the error.
            try {
                zipStream.close();
            } catch (IOException e) {
                t.addSuppressed(e);
            }
            throw t;
        }
        zipStream.close();
    }

    /**
     * Counts all collected entries, including ones that finish skips because their file is
     * missing.
     */
    public int getEntryCount() {
        return getEntries().size();
    }

    /**
     * Sums the on-disk lengths of regular files only; directories and null or missing files add
     * nothing.
     */
    public long getTotalFileSize() {
        long sum = 0;
        for (ArchiveEntry archiveEntry : getEntries()) {
            FileEntry zipEntry = (FileEntry)archiveEntry;
            File file = zipEntry.getFile();
            if (file != null && file.isFile()) {
                sum += file.length();
            }
        }
        return sum;
    }

    /**
     * Joins getDataSize of each entry whose file exists with commas, e.g. sizes 10 and 20 give
     * 10,20. Missing files are skipped here as in writeEntry, but a directory that exists is still
     * listed.
     */
    public String getFileSizesCsv() {
        StringBuffer result = new StringBuffer();
        Iterator<? extends ArchiveEntry> iter = getEntries().iterator();
        while (iter.hasNext()) {
            FileEntry archiveEntry = (FileEntry)iter.next();
            if (archiveEntry.getFile() == null || !archiveEntry.getFile().exists()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(archiveEntry.getDataSize());
        }
        return result.toString();
    }
}
