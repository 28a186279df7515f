/*
 * Walks a directory and adds a FileEntry to an EntryWriter for every accepted file and directory,
 * naming each entry with joinPath. Directories are added before their contents and are descended
 * only when recursive is set.
 */
package com.install4j.fileset;

import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;

import java.io.File;
import java.io.IOException;

public class FileTreeWalker {
    private FileTreeWalker() {
    }

    public static void walkFiles(EntryWriter entryWriter, File srcDir, String path, boolean recursive, FileModeFilter modeFilter, EntryWriter.CancelCheck cancelCheck, char separatorChar) throws IOException, InterruptedException {
        // listFiles returns null for a non-directory or on a read error, and then nothing is
        // added.
        File[] children = srcDir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Checked before each child, so cancellation stops the walk between entries with
                // InterruptedException.
                if (cancelCheck.isCancelled()) {
                    throw new InterruptedException();
                }
                String childPath = joinPath(path, child.getName(), separatorChar);
                int mode = 0;
                if (modeFilter != null) {
                    // The mode is read before the filter test; with no filter, every child is
                    // accepted with mode 0.
                    mode = modeFilter.getFileMode(child);
                    if (!modeFilter.accepts(child)) {
                        continue;
                    }
                }
                if (child.isFile()) {
                    FileEntry fileEntry = new FileEntry(childPath, mode, child);
                    entryWriter.addEntry(fileEntry);
                } else if (child.isDirectory()) {
                    // Directory entry names end with the separator, for example "lib/".
                    FileEntry dirEntry = new FileEntry(childPath + separatorChar, mode, child);
                    entryWriter.addEntry(dirEntry);
                    if (recursive) {
                        walkFiles(entryWriter, child, childPath, recursive, modeFilter, cancelCheck, separatorChar);
                    }
                }
            }
        }
    }

    /**
     * Inserts a separator only when the base is non-empty and does not already end with one, then
     * turns both slash kinds into separatorChar. ("lib", "a\b", '/') gives "lib/a/b", and ("",
     * "x", '/') gives "x".
     */
    public static String joinPath(String basePath, String additionalPath, char separatorChar) {
        String link = new StringBuffer().append(separatorChar).toString();
        String result = basePath + (basePath.length() == 0 || basePath.charAt(basePath.length() - 1) == separatorChar ? "" : link) + additionalPath;
        return result.replace('\\', separatorChar).replace('/', separatorChar);
    }
}
