/*
 * Builds a gzip-compressed tar of the JRE under the callback's Java home, on its own thread, and
 * reports back through JreArchiveCallback. run names the archive from platform, architecture, Java
 * version and optional suffix, then opens the output file. For 1.5 and 1.6 JREs it first packs the
 * listed jars with pack200 into a temporary directory. On Windows a Java tar writer walks the tree
 * and swaps each packed jar for its .pack file; elsewhere shell tar builds an intermediate .tar
 * that is then gzipped. The packed flag and tempDir link the packing, writing and cleanup steps.
 */
package com.install4j.jrepack;

import com.common.ui.util.Platform;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive2.TarArchiveWriter;
import com.install4j.fileset.FileTreeWalker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class JreArchiveTask extends Thread implements EntryWriter.CancelCheck {
    /**
     * Jar paths relative to Java home that get packed; the same list picks the entries the writers
     * replace with .pack files and the files cleanup deletes.
     */
    private static final String[] JRE_JAR_PATHS = {"lib/rt.jar", "lib/charsets.jar", "lib/plugin.jar", "lib/deploy.jar", "lib/ext/localedata.jar", "lib/jsse.jar"};
    /**
     * Subdirectories pack200 output needs, parent first because createTempDirectory uses mkdir,
     * which cannot create missing parents; cleanup walks the list in reverse.
     */
    private static final String[] JRE_DIRECTORIES = {"lib", "lib/ext"};
    private JreArchiveCallback callback;
    /**
     * Volatile because cancel is called from another thread while run executes on this one;
     * addFilesToArchive polls it between entries.
     */
    private volatile boolean cancelled;
    private File archiveFile;
    /**
     * Set only after every jar was packed; it makes both writers take the jars from tempDir and
     * makes run delete tempDir afterwards.
     */
    private boolean packed;
    private File tempDir;

    public JreArchiveTask(JreArchiveCallback callback) {
        cancelled = false;
        this.callback = callback;
    }

    /**
     * Satisfies EntryWriter.CancelCheck, since this task is handed to TarArchiveWriter as its
     * cancel check.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Meaningful only once run has resolved the output file; archiveFile is null before that.
     */
    public String getArchivePath() {
        return archiveFile.getPath();
    }

    /**
     * Declining an overwrite returns without any callback; a failed version lookup is reported
     * through reportVersionError and nothing is written.
     */
    public void run() {
        String arch;
        // The architecture is inferred from the JRE itself here: a lib/amd64 directory under Java
        // home means amd64, anything else is labelled x86.
        if (Platform.isWindows() || Platform.isLinux() || Platform.isSolaris()) {
            File javaHome = new File(callback.getJavaHome());
            boolean amd64 = (new File(javaHome, "lib/amd64")).isDirectory();
            arch = amd64 ? "amd64" : "x86";
        } else {
            arch = Platform.ARCH;
        }
        // A null suffix adds nothing and a non-empty one is joined with an underscore, so suffix
        // myjre, arch amd64 and version 1.6.0_20 give <platform>-amd64-1.6.0_20_myjre.tar.gz.
        String suffix = callback.getArchiveSuffix();
        if (suffix == null) {
            suffix = "";
        } else if (suffix.length() > 0) {
            suffix = "_" + suffix;
        }
        String javaVersion = detectJavaVersion();
        if (javaVersion == null)
            return;
        String archiveName = Platform.getPlatformName() + "-" + arch + "-" + javaVersion + suffix + ".tar.gz";
        String outputDirectory = callback.getOutputDirectory();
        if (outputDirectory == null || outputDirectory.length() == 0) {
            outputDirectory = Install4JApplication.getInstance().getJreDir().getPath();
        }
        archiveFile = new File(outputDirectory, archiveName).getAbsoluteFile();
        if (archiveFile.exists() && !callback.confirmOverwrite(archiveFile)) {
            return;
        }
        FileOutputStream o;
        try {
            o = new FileOutputStream(archiveFile);
        } catch (FileNotFoundException e) {
            Install4JApplication.getInstance().getConfigJresDir().mkdir();
            archiveFile = new File(Install4JApplication.getInstance().getConfigJresDir(), archiveName);
            if (archiveFile.exists() && !callback.confirmOverwrite(archiveFile)) {
                return;
            }
            try {
                o = new FileOutputStream(archiveFile);
            } catch (FileNotFoundException innere) {
                callback.onArchiveError(innere, archiveFile);
                return;
            }
        }
        // An InterruptedException, raised when a cancel is seen during writing, ends the task
        // quietly without a callback; other failures are printed and passed to onArchiveError.
        try {
            // JREs 1.5 and 1.6 get their large jar files packed with pack200
            if (javaVersion.startsWith("1.5") || javaVersion.startsWith("1.6")) {
                try {
                    packJars();
                } catch (Throwable t) {
                    // Packing failed part way, so packed is still false and the finally below
                    // would not clean up; partial temp files are removed here before rethrowing.
                    if (tempDir != null) {
                        cleanUpTempFiles();
                    }
                    throw t;
                }
                packed = true;
            }
            try {
                if (Platform.isWindows()) {
                    writeStreamArchive(o);
                } else {
                    writeTarArchive(o);
                }
            } finally {
                // Runs even when writing fails, so the temp files are deleted or scheduled for
                // deletion on exit either way.
                if (packed) {
                    cleanUpTempFiles();
                }
            }
            // Only the Java writer checks the flag while writing; here a cancel at any point still
            // suppresses onArchiveCreated.
            if (cancelled)
                return;
            callback.onArchiveCreated(archiveFile);
        } catch (InterruptedException interruptedexception) {
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onArchiveError(t, archiveFile);
        } finally {
            try {
                o.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A version from the callback wins; only when it is null or empty is java -version run under
     * Java home, with stderr merged because the version line is printed there.
     */
    private String detectJavaVersion() {
        String javaVersion = callback.getJavaVersion();
        if (javaVersion == null || javaVersion.length() == 0) {
            try {
                Process process = (new ProcessBuilder(new String[]{callback.getJavaHome() + "/bin/java", "-version"})).redirectErrorStream(true).start();
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                FileCopier.copyStream(process.getInputStream(), o);
                String result = o.toString();
                // Captures the quoted text, so the line java version "1.6.0_20" yields 1.6.0_20,
                // which run uses for the name and the packing test.
                Pattern pattern = Pattern.compile("(?:java|openjdk) version \"(.*)\"");
                Matcher matcher = pattern.matcher(result);
                if (matcher.find())
                    javaVersion = matcher.group(1);
                else {
                    System.err.println("java -version output is:");
                    System.err.println(result);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (javaVersion == null) {
                callback.reportVersionError("Cannot determine the version for the specified JRE.");
                return null;
            }
        }
        return javaVersion;
    }

    /**
     * Runs the JRE's own pack200 once per listed jar, writing lib/rt.jar to
     * tempDir/lib/rt.jar.pack and so on; jars missing from this JRE are skipped and get no .pack
     * file.
     */
    private void packJars() throws IOException, InterruptedException {
        callback.reportProgress("Packing JAR files. This can take several minutes.");
        File javaHome = new File(callback.getJavaHome());
        File packExe;
        if (Platform.isWindows()) {
            packExe = new File(javaHome, "bin/pack200.exe");
        } else {
            packExe = new File(javaHome, "bin/pack200");
        }
        if (!packExe.exists())
            throw new IOException("Pack executable " + packExe + " does not exist.");
        createTempDirectory();
        for (int i = 0; i < JRE_JAR_PATHS.length; i++) {
            File jar = new File(javaHome, JRE_JAR_PATHS[i]);
            File packedJar = new File(tempDir, JRE_JAR_PATHS[i] + ".pack");
            callback.setCurrentFile(JRE_JAR_PATHS[i]);
            if (jar.exists()) {
                String[] args = new String[5];
                args[0] = packExe.getPath();
                // -J hands -Xmx200m to the JVM running pack200, and -g selects plain, non-gzipped
                // output, matching the .pack name.
                args[1] = "-J-Xmx200m";
                args[2] = "-g";
                args[3] = packedJar.getPath();
                args[4] = jar.getPath();
                Process process = Runtime.getRuntime().exec(args);
                // The error stream is drained before waitFor so the child cannot stall on a full
                // pipe; any nonzero exit aborts all packing.
                FileCopier.copyStream(process.getErrorStream(), System.err);
                int val = process.waitFor();
                process.destroy();
                if (val != 0) {
                    throw new IOException("File " + jar + " was not packed successfully.");
                }
            }
        }
        callback.setCurrentFile(" ");
    }

    /**
     * createTempFile only provides a unique name: a sibling directory with _dir appended is made,
     * the placeholder file deleted, and lib and lib/ext created inside for pack200.
     */
    private void createTempDirectory()
            throws IOException {
        File tmpFile;
        try {
            tmpFile = File.createTempFile("i4jjre", "");
        } catch (IOException e) {
            throw new IOException("Cannot create temporary file");
        }
        tempDir = new File(tmpFile.getParentFile(), tmpFile.getName() + "_dir");
        if (!tempDir.exists() && !tempDir.mkdir())
            throw new IOException("Cannot create temporary directory " + tempDir.toString());
        tmpFile.delete();
        for (int i = 0; i < JRE_DIRECTORIES.length; i++) {
            File temp = new File(tempDir, JRE_DIRECTORIES[i]);
            if (!temp.exists() && !temp.mkdir())
                throw new IOException("Cannot create temporary directory " + temp.toString());
        }

    }

    /**
     * Deletes the .pack files, then the directories innermost first, since File.delete removes
     * only empty directories; whatever fails now is registered with deleteOnExit.
     */
    private void cleanUpTempFiles() {
        for (int i = 0; i < JRE_JAR_PATHS.length; i++) {
            File packedJar = new File(tempDir, JRE_JAR_PATHS[i] + ".pack");
            if (!packedJar.delete())
                packedJar.deleteOnExit();
        }

        for (int i = JRE_DIRECTORIES.length - 1; i >= 0; i--) {
            File temp = new File(tempDir, JRE_DIRECTORIES[i]);
            if (!temp.delete())
                temp.deleteOnExit();
        }

        if (!tempDir.delete())
            tempDir.deleteOnExit();
    }

    /**
     * Closing the gzip stream after finish also closes the buffered and file streams beneath it.
     */
    private void writeStreamArchive(FileOutputStream o)
            throws IOException, InterruptedException {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(o));
        TarArchiveWriter archiveWriter = new TarArchiveWriter(gzipOutputStream, new ProgressRange(0.0F, 1.0F), this, callback.getArchiveContext());
        addFilesToArchive(archiveWriter, new File(callback.getJavaHome()), "");
        archiveWriter.finish();
        gzipOutputStream.close();
    }

    private void writeTarArchive(FileOutputStream o)
            throws IOException, InterruptedException {
        createTarFile();
        gzipTarFile(o);
    }

    private void createTarFile()
            throws IOException, InterruptedException {
        File javaHome = new File(callback.getJavaHome());
        if (packed) {
            // the original jar files are excluded, their packed versions are appended from the temp directory
            File tmpFile = File.createTempFile("i4j", "tmp");
            // The exclusion list holds one jar path per line, relative to Java home, the working
            // directory of the tar command.
            PrintWriter pw = new PrintWriter(new FileWriter(tmpFile));
            for (int i = 0; i < JRE_JAR_PATHS.length; i++) {
                pw.println(JRE_JAR_PATHS[i]);
            }

            pw.close();
            // X reads excluded names from the list file, keeping the packed jars out of the first
            // pass; the second pass appends tempDir, whose lib tree yields paths like
            // lib/rt.jar.pack.
            runShellCommand("tar cfX " + shellQuote(getTarPath()) + " " + shellQuote(tmpFile.getAbsolutePath()) + " *", javaHome);
            tmpFile.delete();
            runShellCommand("tar rf " + shellQuote(getTarPath()) + " *", tempDir);
        } else {
            runShellCommand("tar cf " + shellQuote(getTarPath()) + " *", javaHome);
        }
    }

    /**
     * Wraps in single quotes and turns each embedded quote into '\'' so a'b becomes 'a'\''b', one
     * literal shell word.
     */
    private static String shellQuote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * Runs through /bin/sh -c so the * glob expands inside currentDir; a nonzero exit becomes an
     * IOException naming the command.
     */
    private void runShellCommand(String command, File currentDir) throws IOException, InterruptedException {
        Process p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", command}, null, currentDir);
        FileCopier.copyStream(p.getErrorStream(), System.err);
        int val = p.waitFor();
        p.destroy();
        if (val != 0) {
            throw new IOException("'" + command + "' exit value != 0");
        }
    }

    /**
     * Streams the .tar through gzip into the output file and deletes the .tar afterwards, also
     * when copying fails.
     */
    private void gzipTarFile(FileOutputStream o)
            throws IOException {
        File tarFile = new File(getTarPath());
        InputStream in = new BufferedInputStream(new FileInputStream(tarFile));
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(new BufferedOutputStream(o));
            try {
                FileCopier.copyStream(in, gzipOut);
            } finally {
                gzipOut.close();
            }
        } finally {
            in.close();
            tarFile.delete();
        }
    }

    // archive path without the ".gz" extension
    private String getTarPath() {
        // Drops the three characters of .gz, so /out/x.tar.gz gives /out/x.tar; run always builds
        // names ending in .tar.gz.
        return archiveFile.getPath().substring(0, archiveFile.getPath().length() - 3);
    }

    /**
     * Depth first, each directory is added with a trailing slash before its contents; when packed,
     * a listed jar is replaced by its tempDir .pack file under the same path plus .pack.
     */
    private void addFilesToArchive(EntryWriter archiveWriter, File currentDir, String prefix)
            throws IOException, InterruptedException {
        File children[] = currentDir.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // Throwing here is how a cancel stops the Java writer; run catches it and returns
                // silently.
                if (cancelled)
                    throw new InterruptedException();
                File child = children[i];
                String path = FileTreeWalker.joinPath(prefix, child.getName(), '/');
                // the class data sharing archive is regenerated on the target system
                if (child.getName().equals("classes.jsa")) {
                    continue;
                }
                if (!packed || !isPackedJar(path)) {
                    if (child.isFile()) {
                        // 493 is octal 0755, used for files and directories alike.
                        FileEntry entry = new FileEntry(path, 493, child);
                        archiveWriter.addEntry(entry);
                    } else if (child.isDirectory()) {
                        FileEntry entry = new FileEntry(path + '/', 493, child);
                        archiveWriter.addEntry(entry);
                        addFilesToArchive(archiveWriter, child, path);
                    }
                } else {
                    File packedFile = new File(tempDir, path + ".pack");
                    FileEntry entry = new FileEntry(path + ".pack", 493, packedFile);
                    archiveWriter.addEntry(entry);
                }
            }

        }
    }

    /**
     * Exact match on the forward-slash path relative to Java home, so lib/rt.jar matches but a
     * nested copy such as jre/lib/rt.jar does not.
     */
    private boolean isPackedJar(String path) {
        for (int j = 0; j < JRE_JAR_PATHS.length; j++) {
            if (path.equals(JRE_JAR_PATHS[j]))
                return true;
        }

        return false;
    }
}
