/*
 * Writes a tar archive through Ant's TarOutputStream, using the GNU extension for long names.
 * addEntry only normalizes and collects entries; finish() writes them in name order. File entries
 * get a header built from the file, followed by their data streamed with progress and optional MD5
 * recording; symlink entries get a link header with no data. Any other entry type stops finish()
 * with an exception.
 */
package com.install4j.archive2;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.FileEntry;
import com.install4j.archive.SymlinkEntry;
import com.install4j.fileset.ConsoleText;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

public class TarArchiveWriter extends AbstractArchiveWriter {
    private TarOutputStream tarStream;

    public TarArchiveWriter(OutputStream out, ProgressRange progressModel, CancelCheck cancelCheck, PreferenceStore listener) {
        this(out, progressModel, cancelCheck, listener, false);
    }

    public TarArchiveWriter(OutputStream out, ProgressRange progressModel, CancelCheck cancelCheck, PreferenceStore listener, boolean checked) {
        super(progressModel, cancelCheck, listener, checked);
        tarStream = new TarOutputStream(out);
        // Names longer than the 100-byte tar name field are written as GNU long-name records
        // instead of raising an error.
        tarStream.setLongFileMode(TarOutputStream.LONGFILE_GNU);
    }

    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        // Runs before the duplicate check, so directory names already carry their trailing "/"
        // when compared and sorted.
        entry.normalize();
        return super.addEntry(entry);
    }

    private void writeFileData(FileEntry entry) throws IOException, InterruptedException {
        // Directories and entries without a file get a header only.
        if (entry.getFile() == null || entry.getFile().isDirectory())
            return;

        InputStream in = wrapWithDigest(new BufferedInputStream(new FileInputStream(entry.getFile())));
        // TarEntry(File) declares the file's length as the entry size, so exactly that many bytes
        // must follow the header.
        long bytesLeft = entry.getFile().length();
        byte[] buffer = new byte[16384];

        try {
            while (bytesLeft > 0) {
                // Reads at most the remainder or the buffer size: 20000 bytes are read as 16384
                // and then 3616.
                int bytesRead = in.read(buffer, 0, (int) Math.min(bytesLeft, buffer.length));
                if (bytesRead < 0)
                    throw new IOException("unexpected end of file " + entry.getFile());
                tarStream.write(buffer, 0, bytesRead);
                bytesLeft -= bytesRead;
                // Called after each write, so cancellation is noticed between chunks.
                advance(bytesRead);
            }
        } finally {
            in.close();
        }

        // Runs only after the whole file has been read and closed, as recordDigest requires.
        recordDigest(entry);
    }

    private void writeEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        if (entry instanceof FileEntry) {
            FileEntry fileEntry = (FileEntry) entry;

            putBoolean("writing " + ConsoleText.formatTitle(entry.toString()), true);
            // Size and other attributes come from the file; name and mode are then replaced, and
            // the user name is blanked.
            TarEntry tarEntry = new TarEntry(fileEntry.getFile());
            tarEntry.setName(fileEntry.getName());
            tarEntry.setUserName("");
            tarEntry.setMode(fileEntry.getMode());

            tarStream.putNextEntry(tarEntry);

            writeFileData(fileEntry);

            tarStream.closeEntry();
        } else if (entry instanceof SymlinkEntry) {
            SymlinkEntry symlinkEntry = (SymlinkEntry) entry;

            putBoolean("writing symlink " + ConsoleText.formatTitle(entry.toString()), true);

            // A symlink header carries no data, so the entry is closed right after it is put.
            TarEntry tarEntry = new TarEntry(symlinkEntry.getName(), TarEntry.LF_SYMLINK);
            tarEntry.setLinkName(symlinkEntry.getTarget());
            tarStream.putNextEntry(tarEntry);

            tarStream.closeEntry();
        } else
            throw new UnsupportedOperationException("only regular and symlink entries allowed.");
    }

    /**
     * Entries are written in the name order of getEntries().
     */
    public void finish() throws IOException, InterruptedException {
        for (ArchiveEntry entry : getEntries())
            writeEntry(entry);
        // Closing the tar stream also writes the end-of-archive blocks.
        tarStream.close();
    }

    /**
     * The first argument is the output path. Each further argument is added as a file with mode
     * 0664, plus a symlink "<name>_link" pointing to it, with MD5 recording on.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(args[0]));
        TarArchiveWriter writer = new TarArchiveWriter(out, null, null, null, true);
        for (int i = 1; i < args.length; i++) {
            writer.addEntry(new FileEntry(args[i], 0664, new File(args[i])));
            writer.addEntry(new SymlinkEntry(args[i] + "_link", args[i]));
        }
        writer.finish();

        out.close();
    }
}
