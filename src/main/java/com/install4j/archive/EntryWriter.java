/*
 * Contract for archive writers: entries are added one by one, then finish() writes the archive,
 * and CancelCheck is polled to abort.
 */
package com.install4j.archive;

import java.io.IOException;

public interface EntryWriter {
    boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException;
    void finish() throws IOException, InterruptedException;

    interface CancelCheck {
        boolean isCancelled();
    }
}
