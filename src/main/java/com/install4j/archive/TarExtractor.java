/*
 * Unpacks a gzip-compressed tar file and passes each member to an EntryWriter as a SymlinkEntry or
 * a FileEntry. Regular file contents are copied to numbered temporary files in tempDir, and
 * directories are represented by tempDir itself. Progress is the share of compressed source bytes
 * read so far, so it follows file position rather than extracted size. The listener and
 * progressModel are used without null checks, so callers must supply both. The caller still has to
 * call finish() on the writer, which reads the temporary files.
 */
package com.install4j.archive;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.common.util.io.CountingInputStream;
import com.common.util.io.FileCopier;
import com.install4j.fileset.ConsoleText;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

public class TarExtractor {

    final private static String TEMP_FILE_PREFIX = "i4jtar_";

    public static void extract(EntryWriter writer, File srcFile, String base, File tempDir, char separatorChar, ProgressRange progressModel, PreferenceStore listener, EntryWriter.CancelCheck cancelCheck) throws IOException, InterruptedException {
        // The counter wraps the raw file below buffering and gunzip, so its count is compressed
        // bytes consumed, including buffer read-ahead.
        CountingInputStream in = new CountingInputStream(new FileInputStream(srcFile));
        try {
        TarInputStream tarIn = new TarInputStream(new GZIPInputStream(new BufferedInputStream(in)));
        ExtractProgress progress = new ExtractProgress(progressModel, listener, cancelCheck, srcFile.length(), in);
        TarEntry currentEntry;
        // Increases only for regular files, giving names i4jtar_0, i4jtar_1 and so on that are
        // unique within one call.
        int fileIndex = 0;
        currentEntry = tarIn.getNextEntry();
        while (currentEntry != null) {
            // base is joined by plain concatenation, so it needs its own trailing separator: base
            // "app/" plus "bin/run" with separator '\\' gives "app\\bin\\run".
            final String name = replaceSeparators(base + currentEntry.getName(), separatorChar);
            listener.putBoolean("adding " + ConsoleText.formatTitle(name), true);

            ArchiveEntry entry;
            if (currentEntry.isSymbolicLink()) {
                entry = new SymlinkEntry(name, currentEntry.getLinkName());
            } else {
                File file;
                if (currentEntry.isDirectory()) {
                    // Directories carry no data; pointing at the existing tempDir makes FileEntry
                    // treat the entry as a directory, with a data size of 0.
                    file = tempDir;
                } else {
                    file = new File(tempDir, TEMP_FILE_PREFIX + fileIndex++);

                    OutputStream out = new FileOutputStream(file);
                    try {
                    // TarInputStream returns only the current member's bytes, so the copy ends at
                    // the member boundary.
                    FileCopier.copyStreamWithProgress(tarIn, out, progress);
                    } finally {
                        out.close();
                    }
                }
                // Keeps only the permission bits, so a tar mode of 0100755 becomes 0755.
                entry = new FileEntry(name, currentEntry.getMode() & 0777, file);
            }
            // The result is ignored, so a member whose name is already held by the writer is
            // dropped.
            writer.addEntry(entry);
            currentEntry = tarIn.getNextEntry();
        }
        tarIn.close();
        } finally {
            in.close();
        }
    }

    private static String replaceSeparators(String baseName, char separatorChar) {
        // Both '/' and '\\' are mapped, so names using either separator end up with separatorChar.
        return baseName.replace('/', separatorChar).replace('\\', separatorChar);
    }

    private TarExtractor() {
    }

    /**
     * Reports counter.getCount()/totalLength after each copied chunk; 3 MB read from a 12 MB file
     * gives 0.25 before scaling. bytesCopied is ignored.
     */
    private static class ExtractProgress implements FileCopier.ProgressListener {
        private ProgressRange progressModel;
        private PreferenceStore listener;
        private EntryWriter.CancelCheck cancelCheck;
        private long totalLength;
        private CountingInputStream counter;

        public ExtractProgress(ProgressRange progressModel, PreferenceStore listener, EntryWriter.CancelCheck cancelCheck, long totalLength, CountingInputStream counter) {
            this.progressModel = progressModel;
            this.listener = listener;
            this.cancelCheck = cancelCheck;
            this.totalLength = totalLength;
            this.counter = counter;
        }

        public void onProgress(long bytesCopied) throws InterruptedException {
            // Cancellation is checked after the report; the InterruptedException aborts the copy
            // and the whole extract.
            listener.putFloat(null, progressModel.scale((float) counter.getCount() / (float) totalLength));
            if (cancelCheck != null)
                if (cancelCheck.isCancelled())
                    throw new InterruptedException();
        }
    }
}
