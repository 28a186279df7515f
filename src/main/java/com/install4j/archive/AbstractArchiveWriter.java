/*
 * Base for archive writers that collects entries in a set ordered by name, rejects any entry whose
 * name is already present, and adds each accepted file entry's data size to a running total.
 * Subclasses write the data in their own finish() and call advance() per chunk. advance() checks
 * for cancellation, then reports bytesDone/totalSize through the listener. The PreferenceStore
 * methods forward to the listener, or do nothing when there is none. When MD5 checking is on, each
 * file is read through wrapWithDigest() and then passed to recordDigest(), which adds one line per
 * file to a text report.
 */
package com.install4j.archive;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class AbstractArchiveWriter implements EntryWriter, PreferenceStore {
    protected ProgressRange progressModel;
    protected CancelCheck cancelCheck;
    protected PreferenceStore listener;

    /**
     * Sum of getDataSize() over accepted FileEntry objects, taken when each is added. It is the
     * denominator of the progress fraction in advance().
     */
    private long totalSize;
    private long bytesDone;
    private boolean finished = false;
    /**
     * Ordered by ArchiveEntry.compareTo, which compares names, so getEntries() yields entries in
     * name order and a second entry with an existing name is refused.
     */
    private SortedSet<ArchiveEntry> entries = new TreeSet<ArchiveEntry>();
    private StringBuilder digestReport = new StringBuilder();
    /**
     * Non-null only when the checked constructor obtained MD5. One instance is shared by all
     * files, so wrapWithDigest and recordDigest must alternate per file.
     */
    protected MessageDigest digest;

    public AbstractArchiveWriter(ProgressRange progressModel, CancelCheck cancelCheck, PreferenceStore listener) {
        this(progressModel, cancelCheck, listener, false);
    }

    public AbstractArchiveWriter(ProgressRange progressModel, CancelCheck cancelCheck, PreferenceStore listener, boolean checked) {
        this.progressModel = progressModel;
        this.cancelCheck = cancelCheck;
        this.listener = listener;

        // If MD5 cannot be obtained, the stack trace is printed and digest stays null, so no
        // digest lines are ever recorded.
        if (checked) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false and changes nothing when an equal-named entry is already held. Only FileEntry
     * adds to totalSize; symlinks contribute nothing to progress.
     */
    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        if (entries.add(entry)) {
            if (entry instanceof FileEntry) {
                FileEntry e = (FileEntry) entry;
                totalSize += e.getDataSize();
            }
            return true;
        }
        return false;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void checkCancelled() throws InterruptedException {
        if (isCancelled())
            throw new InterruptedException();
    }

    /**
     * A null cancelCheck means the operation can never be cancelled.
     */
    public boolean isCancelled() {
        if (cancelCheck != null)
            return cancelCheck.isCancelled();
        else
            return false;
    }

    /**
     * This and the following PreferenceStore methods forward to the listener and silently drop the
     * call when no listener was given.
     */
    public void putBoolean(String name, boolean value) {
        if (listener != null)
            listener.putBoolean(name, value);
    }

    public void putFloat(String name, float value) {
        if (listener != null)
            listener.putFloat(name, value);
    }

    public void putString(String name) {
        if (listener != null)
            listener.putString(name);
    }
    public void remove(String key) {
        if (listener != null)
            listener.remove(key);
    }

    public void clear() {
        if (listener != null)
            listener.clear();
    }

    /**
     * Cancellation is checked before counting, so a cancelled write stops at the next chunk. With
     * totalSize 1000, calls of 100 and 150 give 250/1000 = 0.25, which is scaled by progressModel
     * and sent with a null name. Nothing is reported unless both progressModel and listener exist.
     */
    public void advance(long count) throws InterruptedException {
        checkCancelled();
        bytesDone += count;
        if (progressModel != null && listener != null)
            listener.putFloat(null, progressModel.scale((float) bytesDone / (float) totalSize));
    }

    /**
     * The flag only guards against a second call, which throws a RuntimeException.
     */
    public void finish() throws IOException, InterruptedException {
        if (finished)
            throw new RuntimeException("already finished");

        finished = true;
    }

    /**
     * Returns the live sorted set itself, not a copy.
     */
    protected final Collection<ArchiveEntry> getEntries() {
        return entries;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; masking with 0xf removes sign
     * extension. For the byte 0xA5 (-91), -91 >> 4 is -6, and -6 & 0xf is 10, giving "a"; -91 &
     * 0xf is 5, so the result is "a5".
     */
    protected static String toHex(byte[] data) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < data.length; ++i) {
            result.append(Integer.toHexString((data[i] >> 4) & 0xf));
            result.append(Integer.toHexString(data[i] & 0xf));
        }

        return result.toString();
    }

    /**
     * digest() also resets the digest. Call this only after the stream from wrapWithDigest has
     * been read to the end. Each line is "hex  name", two spaces as md5sum writes it.
     */
    protected void recordDigest(FileEntry entry) {
        if (digest != null) {
            digestReport.append(toHex(digest.digest())).append("  ").append(entry.getName()).append('\n');
        }
    }

    /**
     * Resetting first discards anything left from a previous file, and every byte read from the
     * returned stream then updates the shared digest. Without a digest the stream is returned
     * unchanged.
     */
    protected InputStream wrapWithDigest(InputStream in) {
        if (digest != null) {
            digest.reset();
            in = new DigestInputStream(in, digest);
        }
        return in;
    }

    /**
     * Empty when checking is off or no file data has been written.
     */
    public String getDigestReport() {
        return digestReport.toString();
    }
}
