package com.common.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Copying, reading, writing and deleting of files and directory trees.
 */
public class FileCopier {

    private static final int BUFFER_SIZE = 16384;

    /**
     * Told after each copied chunk how many bytes it held. Throwing InterruptedException cancels
     * the copy.
     */
    public interface ProgressListener {
        void onProgress(long bytesCopied) throws InterruptedException;
    }

    private FileCopier() {
    }

    public static void copyFile(File source, File target) throws IOException {
        try {
            copyFile(source, target, null, true, 0);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static void copyFileWithProgress(File source, File target, ProgressListener listener) throws IOException, InterruptedException {
        copyFile(source, target, listener, true, 0);
    }

    /**
     * With keepTimestamps the target gets the source's modification time, otherwise the given
     * timestamp (0 leaves the time of writing).
     */
    public static void copyFile(File source, File target, ProgressListener listener, boolean keepTimestamps, long timestamp) throws IOException, InterruptedException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copyStreamWithProgress(in, out, listener);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (keepTimestamps) {
            target.setLastModified(source.lastModified());
        } else if (timestamp > 0) {
            target.setLastModified(timestamp);
        }
    }

    /**
     * Neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            copyStreamWithProgress(in, out, null);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The input stream is not closed; the file is written completely and closed.
     */
    public static void copyStream(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            copyStream(in, out);
        } finally {
            out.close();
        }
    }

    public static long copyStreamWithProgress(InputStream in, OutputStream out, ProgressListener listener) throws IOException, InterruptedException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
            if (listener != null) {
                listener.onProgress(count);
            }
        }
        return total;
    }

    /**
     * Copies exactly length bytes. With closeStreams both streams are closed afterwards.
     */
    public static void copyWithProgress(InputStream in, OutputStream out, ProgressListener listener, boolean closeStreams, long length) throws IOException, InterruptedException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long remaining = length;
            while (remaining > 0) {
                int count = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (count == -1) {
                    throw new IOException("Unexpected end of stream, " + remaining + " bytes missing");
                }
                out.write(buffer, 0, count);
                remaining -= count;
                if (listener != null) {
                    listener.onProgress(count);
                }
            }
        } finally {
            if (closeStreams) {
                in.close();
                out.close();
            }
        }
    }

    /**
     * Copies a directory tree and returns the number of bytes in the copied files. With a null
     * target nothing is written and only the size is computed. Files and directories whose name
     * ends with one of excludeSuffixes, and the files in excludeFiles (canonical), are skipped.
     * resultFiles, if given, receives each written file and sub-directory mapped to its source.
     */
    public static long copyTree(File sourceDir, File targetDir, boolean recursive, Set<String> excludeSuffixes, Set<File> excludeFiles,
                                ProgressListener listener, Map<File, File> resultFiles, boolean keepTimestamps, long timestamp) throws IOException, InterruptedException {
        long result = 0;
        File[] files = sourceDir.listFiles();
        if (files == null) {
            return 0;
        }
        if (targetDir != null) {
            targetDir.mkdirs();
        }
        for (File file : files) {
            if (isExcluded(file, excludeSuffixes, excludeFiles)) {
                continue;
            }
            File target = targetDir == null ? null : new File(targetDir, file.getName());
            if (file.isDirectory()) {
                if (recursive) {
                    result += copyTree(file, target, true, excludeSuffixes, excludeFiles, listener, resultFiles, keepTimestamps, timestamp);
                    if (target != null && resultFiles != null) {
                        resultFiles.put(target, file);
                    }
                }
            } else {
                if (target != null) {
                    copyFile(file, target, listener, keepTimestamps, timestamp);
                    if (resultFiles != null) {
                        resultFiles.put(target, file);
                    }
                }
                result += file.length();
            }
        }
        return result;
    }

    private static boolean isExcluded(File file, Set<String> excludeSuffixes, Set<File> excludeFiles) throws IOException {
        if (excludeSuffixes != null) {
            for (String suffix : excludeSuffixes) {
                if (suffix.length() > 0 && file.getName().endsWith(suffix)) {
                    return true;
                }
            }
        }
        return excludeFiles != null && !excludeFiles.isEmpty() && excludeFiles.contains(file.getCanonicalFile());
    }

    /**
     * Copies the contents of sourceDir into targetDir, which is created if needed.
     */
    public static void copyDirectory(File sourceDir, File targetDir, boolean recursive) throws IOException {
        try {
            copyTree(sourceDir, targetDir, recursive, null, null, null, null, true, 0);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * Copies the source as text, replacing the matches of each pattern by the replacement with the
     * same index.
     */
    public static void copyWithReplacements(File source, File target, Pattern[] patterns, String[] replacements) throws IOException {
        String text = new String(readBytes(source), "ISO-8859-1");
        for (int i = 0; i < patterns.length; i++) {
            text = patterns[i].matcher(text).replaceAll(replacements[i]);
        }
        writeBytes(target, text.getBytes("ISO-8859-1"));
    }

    /**
     * Converts the line endings of a shell script to LF.
     */
    public static void prepareUnixScript(File file) throws IOException {
        String text = new String(readBytes(file), "ISO-8859-1");
        writeBytes(file, text.replace("\r\n", "\n").getBytes("ISO-8859-1"));
    }

    /**
     * Converts the line endings of a batch file to CRLF.
     */
    public static void prepareWindowsScript(File file) throws IOException {
        String text = new String(readBytes(file), "ISO-8859-1");
        writeBytes(file, text.replace("\r\n", "\n").replace("\n", "\r\n").getBytes("ISO-8859-1"));
    }

    public static byte[] readBytes(String fileName) throws IOException {
        return readBytes(new File(fileName));
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            copyStream(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Reads a text file in UTF-8.
     */
    public static String readText(File file) throws IOException {
        return new String(readBytes(file), "UTF-8");
    }

    /**
     * Writes a text file in UTF-8, replacing its contents.
     */
    public static void writeText(File file, String text) throws IOException {
        writeBytes(file, text.getBytes("UTF-8"));
    }

    /**
     * Deletes a file or a directory with everything in it. Returns whether it is gone.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            deleteContents(file);
        }
        return file.delete() || !file.exists();
    }

    /**
     * Deletes everything inside a directory, leaving the directory itself.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Deletes everything inside a directory except the kept files and the directories that hold them.
     */
    public static void cleanDirectory(File dir, Set<File> keptFiles) {
        Set<File> kept = new HashSet<File>();
        Set<File> keptParents = new HashSet<File>();
        for (File keptFile : keptFiles) {
            File file = keptFile.getAbsoluteFile();
            kept.add(file);
            for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
                keptParents.add(parent);
            }
        }
        cleanDirectory(dir.getAbsoluteFile(), kept, keptParents);
    }

    private static void cleanDirectory(File dir, Set<File> kept, Set<File> keptParents) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (keptParents.contains(file)) {
                    cleanDirectory(file, kept, keptParents);
                } else if (!kept.contains(file)) {
                    deleteRecursively(file);
                }
            }
        }
    }

    /**
     * Leaves an empty directory: creates it, or deletes what it holds.
     */
    public static void prepareDirectory(File dir) throws IOException {
        if (dir.exists()) {
            deleteContents(dir);
        } else if (!dir.mkdirs()) {
            throw new IOException("Could not create directory " + dir.getPath());
        }
    }

    /**
     * The path of file relative to baseDir, e.g. /a/b/c.txt against /a/d gives ../b/c.txt. Files on
     * another root are returned unchanged.
     */
    public static File getRelativeFile(File file, File baseDir) {
        List<String> fileParts = splitPath(file.getAbsoluteFile());
        List<String> baseParts = splitPath(baseDir.getAbsoluteFile());
        if (fileParts.isEmpty() || baseParts.isEmpty() || !fileParts.get(0).equals(baseParts.get(0))) {
            return file;
        }
        int common = 0;
        while (common < fileParts.size() && common < baseParts.size() && fileParts.get(common).equals(baseParts.get(common))) {
            common++;
        }
        StringBuilder path = new StringBuilder();
        for (int i = common; i < baseParts.size(); i++) {
            path.append("..").append(File.separatorChar);
        }
        for (int i = common; i < fileParts.size(); i++) {
            path.append(fileParts.get(i));
            if (i < fileParts.size() - 1) {
                path.append(File.separatorChar);
            }
        }
        if (path.length() == 0) {
            return new File(".");
        }
        if (path.charAt(path.length() - 1) == File.separatorChar) {
            path.setLength(path.length() - 1);
        }
        return new File(path.toString());
    }

    private static List<String> splitPath(File file) {
        List<String> parts = new ArrayList<String>();
        int skipped = 0;
        File current = file;
        while (current != null) {
            String name = current.getName();
            if (name.equals("..")) {
                skipped++;
            } else if (name.length() == 0) {
                parts.add(0, current.getPath());
            } else if (!name.equals(".")) {
                if (skipped > 0) {
                    skipped--;
                } else {
                    parts.add(0, name);
                }
            }
            current = current.getParentFile();
        }
        return parts;
    }

    /**
     * Rounds value up to the next multiple of blockSize.
     */
    public static long roundUp(long value, int blockSize) {
        return (value + blockSize - 1) / blockSize * blockSize;
    }
}
