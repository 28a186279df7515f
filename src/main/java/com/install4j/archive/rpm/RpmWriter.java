/*
 * Collects archive entries into a sorted set and, in finish, writes them as an RPM package to the
 * stream passed in. finish first writes the payload uncompressed to a temp file to learn its size,
 * and then fills in the header's file table. It then rewrites the same temp file with the header
 * followed by a gzip payload, computing an MD5 of those bytes as it goes. Finally it writes the
 * lead, the signature and the temp file's contents to the output. The setters forward to the
 * RpmHeader built in the constructor, so they only take effect if called before finish writes the
 * header.
 */
package com.install4j.archive.rpm;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.LogListener;
import com.install4j.cpio.CpioArchive;
import com.install4j.fileset.ConsoleText;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

public class RpmWriter implements EntryWriter, LogListener {
    private DataOutputStream out;
    private String packageName;
    private SortedSet<ArchiveEntry> entries = new TreeSet<ArchiveEntry>();
    private CancelCheck progressListener;
    private PreferenceStore logger;
    private ProgressRange progressRange;
    private RpmHeader header;
    public static final String DEFAULT_OS = "linux";
    public static final String DEFAULT_ARCH = "i386";

    /**
     * A null or blank os or arch falls back to DEFAULT_OS or DEFAULT_ARCH.
     */
    public RpmWriter(String productName, String version, String preRelease, String os, String arch, String packageName, OutputStream out, CancelCheck progressListener, PreferenceStore logger, ProgressRange progressRange) throws IOException {
        this.progressListener = progressListener;
        this.logger = logger;
        this.progressRange = progressRange;
        this.packageName = packageName;
        this.out = new DataOutputStream(new BufferedOutputStream(out));
        if (os == null || os.trim().length() == 0) {
            os = DEFAULT_OS;
        }
        if (arch == null || arch.trim().length() == 0) {
            arch = DEFAULT_ARCH;
        }
        header = new RpmHeader(productName, version, preRelease, os, arch);
    }

    public void setGroup(String group) {
        header.setGroup(group);
    }

    public void setPrefix(String prefix) {
        header.setPrefix(prefix);
    }

    /**
     * The LogListener callbacks store their message as header scripts: info as pre-install,
     * warning as post-install, error as pre-uninstall and debug as post-uninstall. A blank message
     * adds nothing.
     */
    public void logInfo(String info) {
        header.setPreInstallScript(info);
    }

    public void logWarning(String warning) {
        header.setPostInstallScript(warning);
    }

    public void logError(String e) {
        header.setPreUninstallScript(e);
    }

    public void logDebug(String debug) {
        header.setPostUninstallScript(debug);
    }

    public void setPackager(String packager) {
        header.setPackager(packager);
    }

    public void setUrl(String url) {
        header.setUrl(url);
    }

    public void setDistribution(String distribution) {
        header.setDistribution(distribution);
    }

    /**
     * Entries are only collected here and nothing is written until finish. An entry equal to one
     * already in the set is dropped, and false is returned.
     */
    public boolean addEntry(ArchiveEntry archiveEntry) throws IOException, InterruptedException {
        return entries.add(archiveEntry);
    }

    /**
     * Each entry is cloned before renaming, so the set keeps its original names for
     * writeFileTable; e.g. /usr/bin/app goes into the payload as ./usr/bin/app. compress only
     * changes the log wording. out is not closed here.
     */
    private void writeEntries(OutputStream out, boolean compress, ProgressRange range) throws IOException, InterruptedException {
        CpioArchive cpioArchive = new CpioArchive(out, range, progressListener, logger);
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            // entries are written to the payload with paths relative to "."
            ArchiveEntry rpmEntry = (ArchiveEntry) ((ArchiveEntry)i.next()).clone();
            rpmEntry.setName("." + rpmEntry.getName());
            logger.putBoolean((compress ? "compressing ": "adding ") + ConsoleText.formatTitle(rpmEntry.toString()), true);
            cpioArchive.addEntry(rpmEntry);
        }
        cpioArchive.finish();
    }

    public void finish() throws IOException, InterruptedException {
        logger.putBoolean("Preparing archive:", true);
        logger.remove("  ");
        File archiveFile;
        int uncompressedSize;
        try {
            // The temp file is used twice: first for the uncompressed payload, only to measure it,
            // then overwritten with the header and compressed payload.
            archiveFile = File.createTempFile("i4j", ".tmp");
            DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(archiveFile)));
            boolean written = false;
            try {
                // Progress is split into three parts: 0 to 0.3 for this pass, 0.3 to 0.9 for the
                // compressed pass and 0.9 to 1.0 for the final copy.
                writeEntries(os, false, new ProgressRange(0, 0.3f, progressRange));
                // os.size() counts the bytes written through this DataOutputStream, which is the
                // uncompressed payload size that goes into the header.
                uncompressedSize = os.size();
                written = true;
            } finally {
                os.close();
                // A failed first pass deletes the partial temp file before the exception leaves
                // finish.
                if (!written) {
                    archiveFile.delete();
                }
            }
        } finally {
            logger.clear();
        }

        logger.putBoolean("Archive has " + entries.size() + " entries", true);
        logger.putBoolean("Uncompressed archive size is " + uncompressedSize + " bytes", true);
        // The file table and archive size must be in the header before header.writeTo below
        // serialises it.
        header.writeFileTable(entries);
        header.setArchiveSize(uncompressedSize);

        logger.putBoolean("Compressing archive:", true);
        logger.remove("  ");
        MessageDigest md5;
        try {
            // The signature carries the MD5 digest of all the bytes written here.
            md5 = MessageDigest.getInstance("MD5");
            DataOutputStream compressedOut = new DataOutputStream(new BufferedOutputStream(new DigestOutputStream(new FileOutputStream(archiveFile), md5)));
            try {
                header.writeTo(compressedOut);
                // The header is written uncompressed and only the payload after it goes through
                // gzip. zipOut.finish completes the gzip data without closing the stream. Closing
                // compressedOut then flushes the buffer through the digest, which must happen
                // before md5.digest() is read.
                GZIPOutputStream zipOut = new GZIPOutputStream(compressedOut);
                writeEntries(zipOut, true, new ProgressRange(0.3f, 0.9f, progressRange));
                zipOut.finish();
            } finally {
                compressedOut.close();
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            logger.clear();
        }

        logger.putBoolean("Writing RPM lead", true);
        RpmLead lead = new RpmLead(packageName);
        lead.write(out);

        logger.putBoolean("Writing RPM signature", true);
        // The signature needs the length and MD5 digest of header plus compressed payload, so it can
        // only be built once the temp file is complete.
        RpmSignature signature = new RpmSignature((int)archiveFile.length(), md5.digest());
        signature.write(out);

        logger.putBoolean("Writing archive", true);
        ProgressRange range = new ProgressRange(0.9f, 1.0f, progressRange);
        InputStream in = new BufferedInputStream(new FileInputStream(archiveFile));
        try {
            long written = 0;
            long total = archiveFile.length();
            byte[] buf = new byte[16384];
            // Copies the temp file in 16384-byte blocks, scaling progress into the last tenth and
            // checking for cancellation after each block. The temp file is deleted whether or not
            // the copy completes.
            while (written < total) {
                int no = in.read(buf);
                out.write(buf, 0, no);
                written += no;
                logger.putFloat(null, range.scale((float)written/(float)total));
                if (progressListener != null && progressListener.isCancelled()) {
                    throw new InterruptedException();
                }
            }
        } finally {
            in.close();
            archiveFile.delete();
        }

        // Closing the DataOutputStream also closes the stream given to the constructor.
        out.close();
    }
}
