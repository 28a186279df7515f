/*
 * The .deb is assembled from two temporary files, each holding a compressed tar. addEntry streams
 * entries straight into the data tar. finish completes that tar, builds the gzip control tar from
 * the data tar's total size and digest report, and then writes debian-binary, the control tar and
 * the data tar into an ar archive on the caller's stream. Maintainer script bodies arrive through
 * the LogListener callbacks and must be set before finish. Writing the data tar takes the first
 * 80% of the progress range, and copying it into the ar takes the rest.
 */
package com.install4j.deb;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.exe4j.runtime.util.FileUtil;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive.LogListener;
import com.install4j.archive2.TarArchiveWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.ar.ArArchiveEntry;
import org.apache.commons.compress.archivers.ar.ArArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

/**
 * Writes a Debian package: the added entries go to a compressed data tar, which is
 * combined with a generated control tar in an ar archive.
 */
public class DebArchive extends AbstractArchiveWriter implements LogListener {
    private OutputStream out;
    private boolean compressBz2;
    private String depends;
    private String maintainer;
    private TarArchiveWriter dataWriter;
    private File dataFile;
    private String packageName;
    private String version;
    private String description;
    /**
     * Script bodies for the control tar. A null postinst or prerm falls back to DEFAULT_POSTINST;
     * a null postrm or preinst is left out.
     */
    private String postinst;
    private String preinst;
    private String postrm;
    private String prerm;
    /**
     * Only a shebang line and a blank line, so the fallback script runs no commands.
     */
    private static final String DEFAULT_POSTINST = "#!/bin/sh\n\n";
    private ProgressRange dataProgress;

    public DebArchive(OutputStream out, ProgressRange progressRange, EntryWriter.CancelCheck cancelCheck, PreferenceStore ps, boolean compressBz2, String packageName, String version, String maintainerName, String maintainerEmail, String depends, String description) throws IOException {
        super(progressRange, cancelCheck, ps);
        this.out = out;
        this.compressBz2 = compressBz2;
        this.depends = depends;
        this.description = description;
        // A name plus a non-blank email gives "Name <email>"; a null or blank email leaves just
        // the name.
        this.maintainer = maintainerName + ((maintainerEmail != null && maintainerEmail.trim().length() > 0) ? " <" + maintainerEmail + ">" : "");
        // Lowercases and swaps underscores for hyphens, so "My_App" becomes "my-app".
        this.packageName = packageName.toLowerCase().replace('_', '-');
        // Hyphens and underscores become dots, so "1.0-beta_2" becomes "1.0.beta.2".
        this.version = version.replace('-', '.').replace('_', '.');

        // The data tar is kept on disk because the control tar, written before it in the ar, needs
        // the size and digests that exist only after all entries are added.
        dataFile = File.createTempFile("i4jdeb", "data");
        FileOutputStream fo = new FileOutputStream(dataFile);
        OutputStream dataOut = compressBz2 ? new BZip2CompressorOutputStream(fo) : new GZIPOutputStream(fo);
        this.dataWriter = new TarArchiveWriter(dataOut, progressRange == null ? null : new ProgressRange(0.0f, 0.8f, progressRange), cancelCheck, ps, true);
        this.dataProgress = progressRange == null ? null : new ProgressRange(0.8f, 1f, progressRange);
    }

    /**
     * Each callback replaces the previous value of one script: info sets postinst, warning sets
     * prerm, error sets postrm and debug sets preinst.
     */
    public void logInfo(String s) {
        postinst = s;
    }

    public void logWarning(String s) {
        prerm = s;
    }

    public void logError(String s) {
        postrm = s;
    }

    public void logDebug(String s) {
        preinst = s;
    }

    @Override
    public boolean addEntry(ArchiveEntry entry) throws IOException, InterruptedException {
        // Entries are handed to the data tar writer instead of being held by this writer.
        return dataWriter.addEntry(entry);
    }

    @Override
    public void finish() throws IOException, InterruptedException {
        super.finish();
        // The data writer is finished first because createControlArchive reads its total size and
        // digest report, and dataFile is then copied into the ar.
        dataWriter.finish();

        ArArchiveOutputStream aos = new ArArchiveOutputStream(out);

        // The ar members are debian-binary first, holding the format version "2.0\n" (4 bytes),
        // then the control tar, then the data tar.
        byte[] debianBinaryBytes = "2.0\n".getBytes("UTF-8");
        aos.putArchiveEntry(new ArArchiveEntry("debian-binary", debianBinaryBytes.length));
        aos.write(debianBinaryBytes);

        File controlArchive = createControlArchive();
        writeArchiveEntry(aos, controlArchive, "control.tar.gz", null);
        // Each temporary file is deleted once copied; the result of delete is not checked.
        controlArchive.delete();

        writeArchiveEntry(aos, dataFile, compressBz2 ? "data.tar.bz2" : "data.tar.gz", dataProgress);
        dataFile.delete();

        aos.closeArchiveEntry();

        aos.close();
    }

    /**
     * On success the caller copies and deletes the returned file; on any failure the finally block
     * closes the stream and deletes the partial file.
     */
    private File createControlArchive() throws IOException {
        File controlArchive = File.createTempFile("i4jdeb", "control");
        TarOutputStream tos = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(controlArchive)));
        boolean complete = false;
        try {

        TarEntry controlEntry = new TarEntry("control");
        byte[] controlBytes = buildControlFile();
        controlEntry.setSize(controlBytes.length);
        tos.putNextEntry(controlEntry);
        tos.write(controlBytes);
        tos.closeEntry();

        TarEntry md5sumsEntry = new TarEntry("md5sums");
        byte[] md5sumsBytes = dataWriter.getDigestReport().getBytes("UTF-8");
        md5sumsEntry.setSize(md5sumsBytes.length);
        tos.putNextEntry(md5sumsEntry);
        tos.write(md5sumsBytes);
        tos.closeEntry();

        TarEntry postinstEntry = new TarEntry("postinst");
        byte[] postinstBytes = (postinst == null ? DEFAULT_POSTINST : postinst).getBytes("UTF-8");
        postinstEntry.setSize(postinstBytes.length);
        // Mode 0744 lets the owner execute the script.
        postinstEntry.setMode(0744);
        tos.putNextEntry(postinstEntry);
        tos.write(postinstBytes);
        tos.closeEntry();

        TarEntry prermEntry = new TarEntry("prerm");
        byte[] prermBytes = (prerm == null ? DEFAULT_POSTINST : prerm).getBytes("UTF-8");
        prermEntry.setSize(prermBytes.length);
        prermEntry.setMode(0744);
        tos.putNextEntry(prermEntry);
        tos.write(prermBytes);
        tos.closeEntry();

        // postrm and preinst are written only when a callback supplied them.
        if (postrm != null) {
            TarEntry entry = new TarEntry("postrm");
            byte[] bytes = postrm.getBytes("UTF-8");
            entry.setSize(bytes.length);
            entry.setMode(0744);
            tos.putNextEntry(entry);
            tos.write(bytes);
            tos.closeEntry();
        }

        if (preinst != null) {
            TarEntry entry = new TarEntry("preinst");
            byte[] bytes = preinst.getBytes("UTF-8");
            entry.setSize(bytes.length);
            entry.setMode(0744);
            tos.putNextEntry(entry);
            tos.write(bytes);
            tos.closeEntry();
        }

        tos.close();
        complete = true;
        } finally {
            if (!complete) {
                try { tos.close(); } catch (IOException ignored) { }
                controlArchive.delete();
            }
        }
        return controlArchive;
    }

    /**
     * The ar entry takes its size from the file, so exactly file.length() bytes must follow it.
     */
    private void writeArchiveEntry(ArArchiveOutputStream aos, File file, String archiveName, final ProgressRange progressRange) throws IOException {
        aos.putArchiveEntry(new ArArchiveEntry(file, archiveName));
        FileInputStream fi = new FileInputStream(file);
        final long total = file.length();
        try {
        FileUtil.pumpStream(fi, aos, new FileUtil.CopyProgressListener() {
            long copied = 0;

            // Scales copied/total into the given range, so 4 MB of 8 MB maps to the middle of the
            // 0.8–1 slice; returns false once isCancelled reports true.
            public boolean progressPerformed(long len) {
                copied += len;
                if (progressRange != null)
                    progressRange.scale(((float) copied) / total);
                return !isCancelled();
            }
        });
        } finally {
            fi.close();
        }
    }

    private byte[] buildControlFile() throws UnsupportedEncodingException {
        StringBuilder control = new StringBuilder();
        control.append("Package: ").append(packageName).append('\n');
        control.append("Version: ").append(version).append('\n');
        // Whole KiB by integer division, so 5000 bytes gives 4.
        control.append("Installed-Size: ").append(dataWriter.getTotalSize() / 1024).append('\n');
        control.append("Priority: optional\n");
        control.append("Architecture: all\n");
        control.append("Maintainer: ").append(maintainer).append('\n');
        control.append("Depends: ").append(depends).append('\n');
        // The English locale keeps day and month names the same whatever the default locale is.
        control.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date())).append('\n');
        // Each wrapped line begins with a space, which marks continuation lines of a multi-line
        // control field.
        control.append("Description: ").append(wrapText(description, 63, " ")).append('\n');
        control.append('\n');
        return control.toString().getBytes("UTF-8");
    }

    /**
     * Tokens are the words plus the delimiters themselves (space, comma, path separator); padding
     * starts every line but is not counted in actLength.
     */
    private static String wrapText(String text, int lineLength, String padding) {
        if (padding == null) padding = "";
        StringBuffer buf = new StringBuffer(padding);
        StringTokenizer tokenizer = new StringTokenizer(text, " ," + File.pathSeparator, true);
        String token;
        int actLength = 0;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            do {
                // If a token would overflow, the line ends. If the line is under half full
                // (actLength < 31 for 63), the token is split to fill the line exactly. With
                // actLength 10 and a 70-char token, 53 chars go here and 17 are retried on the
                // next line. Otherwise the whole token moves down.
                if ((actLength + token.length() > lineLength)) {
                    if (actLength < (lineLength / 2)) {
                        buf.append(token.substring(0, lineLength - actLength));
                        token = token.substring(lineLength - actLength);
                    }
                    buf.append('\n');
                    buf.append(padding);
                    actLength = 0;
                } else {
                    // Trimming at line start turns a lone space delimiter into "", so no line
                    // begins with an extra space.
                    if (actLength == 0) token = token.trim();
                    buf.append(token);
                    actLength += token.length();
                    token = null;
                }
            } while (token != null);
        }
        return buf.toString();
    }

    /**
     * Sample run: a bzip2-compressed package with one directory entry and one file entry.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        DebArchive den = new DebArchive(new FileOutputStream(new File("c:\\Users\\builder\\dev\\hello_1.0.deb")), null, null, null, true, "hello", "1.0", "Sample Maintainer", "maintainer@mail.example", "", "install4j is a powerful multi-platform Java installer builder that generates native installers and application launchers for Java applications. install4j excels in its ease of use, its extensive platform support and its powerful screen and action system.");
        den.addEntry(new FileEntry("/usr/local/hello/", 0755, new File("c:\\cygwin")));
        den.addEntry(new FileEntry("/usr/local/hello/error.log", 0644, new File("c:\\error.log")));
        den.finish();
    }
}
