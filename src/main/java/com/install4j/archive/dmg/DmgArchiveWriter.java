/*
 * Builds a disk image from FileEntry objects arranged as a DmgNode tree. addEntry rejects long
 * base names, strips trailing slashes, attaches each entry under its parent directory (which must
 * be added first), and splits oversized files into extra span entries that read slices of the same
 * file. finish() assigns sector offsets to directory header blocks and then to file data, and
 * writes the header, trailer and padding. It then writes the directory headers, the file data and
 * two encodings of the directory records, in the order the layout assumed. File copying reports to
 * advance() through getProgressListener().
 */
package com.install4j.archive.dmg;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.StringTokenizer;

public class DmgArchiveWriter extends AbstractArchiveWriter {
    private DmgOutputStream output;
    private DmgNode root = new DmgNode(true, null, null);
    /**
     * Unit for all offsets produced by DmgNode layout and for the padding of headers and data.
     */
    public static final int SECTOR_SIZE = 2048;
    private String volumeName;
    private HashSet<String> names = new HashSet<String>();
    /**
     * Largest piece of one file stored as a single entry; longer files are split into spans.
     */
    private static final long SPAN_SIZE = 2136997887;

    public DmgArchiveWriter(OutputStream out, String volumeName, CancelCheck cancelCheck, PreferenceStore listener, ProgressRange progressModel) {
        super(progressModel, cancelCheck, listener);
        this.volumeName = volumeName;
        output = new DmgOutputStream(new BufferedOutputStream(out));
    }

    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        // Checked before anything is recorded. This also caps a header size at 34 + 62 * 2 = 158,
        // which fits the one-byte size field DmgNode writes.
        if (entry.getBaseName().length() > 62)
            throw new IllegalArgumentException("file name " + entry.getName() + " too long. Maximum is 62 characters.");

        // Stripping before the duplicate check makes "dir/" and "dir" the same name and keeps
        // findParent from seeing an empty last component.
        entry.stripTrailingSlashes();

        if (super.addEntry(entry)) {
            // Only FileEntry is accepted; any other entry type fails this cast.
            FileEntry fileEntry = (FileEntry) entry;
            DmgNode parent = findParent(fileEntry);
            boolean isDir = fileEntry.getFile().isDirectory();
            DmgNode newEntry = new DmgNode(isDir, parent, fileEntry);
            parent.getChildren().add(newEntry);
            // Span entries have a nonzero offset, so the recursive addEntry calls below do not
            // split them again.
            if (!isDir && fileEntry.getOffset() == 0) {
                // large files are split into additional span entries that share the same source file
                long fileLength = fileEntry.getFile().length();
                // Counts extra pieces after the first, with S as SPAN_SIZE: a length of 2.5S gives
                // 2, exactly 2S gives 1, and S or less gives 0.
                int nSpanFiles = (int) (fileLength / SPAN_SIZE) - (fileLength % SPAN_SIZE == 0 ? 1 : 0);
                if (nSpanFiles > 0) {
                    putBoolean("Creating " + nSpanFiles + " span file(s) for " + entry.getName(), true);
                    // The original entry now covers the first S bytes. For 2.5S, name.0 covers
                    // offset S for S bytes and name.1 covers offset 2S for 0.5S bytes.
                    fileEntry.setLength(SPAN_SIZE);
                    long offset = SPAN_SIZE;
                    for (int i = 0; i < nSpanFiles; i++) {
                        addEntry(new FileEntry(fileEntry.getName() + "." + i, fileEntry.getMode(), fileEntry.getFile(), offset, Math.min(fileLength - offset, SPAN_SIZE)));
                        offset += SPAN_SIZE;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Walks every path component except the last: "a/b/c" goes from root to a to b. A missing
     * directory makes getChildDirectory throw.
     */
    private DmgNode findParent(ArchiveEntry entry) {
        DmgNode n = root;
        StringTokenizer t = new StringTokenizer(entry.getName(), "/", false);
        while (t.hasMoreTokens()) {
            String curPart = t.nextToken();
            if (t.hasMoreTokens()) {
                n = n.getChildDirectory(curPart);
            }
        }
        return n;
    }

    public void finish() throws IOException, InterruptedException {
        // Directory layout starts at this sector offset, and file data is placed after all
        // directory sectors.
        final int BEGIN_OFFSET = 20;
        putBoolean("preparing DMG", true);
        int offset = root.layout(BEGIN_OFFSET);
        offset = root.layoutFiles(offset);
        // Total bytes of directory records, which writeTree writes into each of the two forks.
        int dataForkLength = root.getTotalSize();

        int imagesFork = offset;
        // Number of whole sectors needed to hold the directory records.
        int imagesForkLength = (int) (FileCopier.roundUp(dataForkLength, SECTOR_SIZE) / SECTOR_SIZE);

        // The second fork follows the first directly and has the same length.
        int resourceFork = imagesFork + imagesForkLength;
        int resourceForkLength = imagesForkLength;

        // First sector after everything laid out; the header and trailer writers receive it as the
        // image end.
        int curPos = resourceFork + resourceForkLength;

        output.pad(1024 * 32);

        new DmgHeaderWriter(volumeName, curPos, dataForkLength, imagesFork, resourceFork, root).write(output);

        new DmgTrailerWriter(volumeName, curPos, dataForkLength, imagesFork, resourceFork, root).write(output);

        new DmgPaddingWriter().write(output);

        output.pad(SECTOR_SIZE);

        // The write order must match the layout: headers, then file data, then records. Any other
        // order would make the stored offsets point at the wrong bytes.
        root.writeHeaders(output);

        root.writeData(output, this);

        // The first copy uses the little-endian peer form; both copies number directories from 1
        // at the root.
        root.writeTree(output, true, 1);

        // Fills the rest of the fork after the records so the next part starts on its planned
        // sector.
        output.pad(imagesForkLength * SECTOR_SIZE - dataForkLength);
        root.writeTree(output, false, 1);

        output.pad(resourceForkLength * SECTOR_SIZE - dataForkLength);

        // Closing also flushes the BufferedOutputStream, without which buffered tail bytes would
        // be lost.
        output.close();
    }

    /**
     * Writes an image with no entries, no progress model, no listener and no cancel check.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        DmgArchiveWriter w = new DmgArchiveWriter(new FileOutputStream("f:\\home\\sample\\mytest2.iso"), "test", null, null, null);
        w.finish();
    }

    /**
     * Each chunk copied by DmgNode.writeData goes to advance(), which checks cancellation and
     * updates progress.
     */
    public FileCopier.ProgressListener getProgressListener() {
        return new FileCopier.ProgressListener() {
            public void onProgress(long bytesCopied) throws InterruptedException {
                advance(bytesCopied);
            }
        };
    }
}
