/*
 * Writes small archives with the tar, zip, cpio and Debian writers from a one-file directory made
 * before each test. Each archive is then read back with commons-compress or java.util.zip to check
 * names, order, modes, content, link targets and MD5 digests. The last test cancels an LZMA
 * compression and, through /proc/self/fd, which exists only on Linux, checks that the input and
 * output files are no longer open.
 */
package com.install4j.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.archive2.TarArchiveWriter;
import com.install4j.cpio.CpioArchive;
import com.install4j.deb.DebArchive;
import com.install4j.fileset.LzmaCompressor;
import com.common.util.system.ProgressRange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.ar.ArArchiveInputStream;
import org.apache.commons.compress.archivers.cpio.CpioArchiveEntry;
import org.apache.commons.compress.archivers.cpio.CpioArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive writers of the media builders, read back with commons-compress and java.util.zip.
 */
public class ArchiveWritersTest {
    /**
     * Content of d/a.txt; TEXT_MD5 is the MD5 hex of these bytes that the digest reports and
     * md5sums must show.
     */
    private static final byte[] TEXT = "some text\n".getBytes(StandardCharsets.UTF_8);
    private static final String TEXT_MD5 = "4d93d51945b88325c213640ef59fc50b";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File dir;
    private File file;

    /**
     * Runs before each test, so every test gets a fresh folder d holding a.txt.
     */
    @Before
    public void files() throws IOException {
        dir = temp.newFolder("d");
        file = new File(dir, "a.txt");
        Files.write(file.toPath(), TEXT);
    }

    @Test
    public void tar() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TarArchiveWriter writer = new TarArchiveWriter(out, null, null, null, true);
        assertTrue(writer.addEntry(new FileEntry("d/a.txt", 0640, file)));
        assertTrue(writer.addEntry(new SymlinkEntry("d/link", "a.txt")));
        // The directory is added after its file, yet the read-back order below has "d/" first,
        // with a trailing slash added to its name.
        assertTrue(writer.addEntry(new FileEntry("d", 0755, dir)));
        // A second entry for a path already written is refused; only one d/a.txt is read back,
        // with the first entry's 0640 mode.
        assertFalse(writer.addEntry(new FileEntry("d/a.txt", 0644, file)));
        writer.finish();

        TarArchiveInputStream in = new TarArchiveInputStream(new ByteArrayInputStream(out.toByteArray()));
        List<String> names = new ArrayList<String>();
        TarArchiveEntry entry;
        while ((entry = in.getNextTarEntry()) != null) {
            names.add(entry.getName());
            if (entry.isDirectory()) {
                // Masking with 0777 compares only the permission bits, whatever file-type bits the
                // mode also carries.
                assertEquals(0755, entry.getMode() & 0777);
            } else if (entry.isSymbolicLink()) {
                assertEquals("a.txt", entry.getLinkName());
            } else {
                assertEquals(0640, entry.getMode() & 0777);
                assertArrayEquals(TEXT, readAll(in));
            }
        }
        assertEquals(Arrays.asList("d/", "d/a.txt", "d/link"), names);
        // Only the regular file appears in the report, as "md5, two spaces, path, newline"; the
        // directory and the link add no line.
        assertEquals(TEXT_MD5 + "  d/a.txt\n", writer.getDigestReport());
    }

    @Test
    public void zip() throws Exception {
        File archive = temp.newFile("a.zip");
        // Deflate at compression level 9.
        ZipArchiveWriter writer = new ZipArchiveWriter(archive, ZipEntry.DEFLATED, 9, null, null, null, true);
        writer.addEntry(new FileEntry("d", 0755, dir));
        writer.addEntry(new FileEntry("d/a.txt", 0644, file));
        writer.finish();

        ZipFile zip = new ZipFile(archive);
        // The directory is stored as "d/"; java.util.zip treats a name ending in "/" as a
        // directory.
        assertTrue(zip.getEntry("d/").isDirectory());
        assertArrayEquals(TEXT, readAll(zip.getInputStream(zip.getEntry("d/a.txt"))));
        // Exactly the two added entries and nothing more.
        assertEquals(2, zip.size());
        zip.close();
        assertEquals(TEXT_MD5, writer.getChecksums().get("d/a.txt"));
    }

    @Test
    public void cpio() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CpioArchive writer = new CpioArchive(out, null, null, null);
        writer.addEntry(new FileEntry("./d", 0755, dir));
        writer.addEntry(new FileEntry("./d/a.txt", 0644, file));
        writer.addEntry(new SymlinkEntry("./d/link", "a.txt"));
        writer.finish();
        // The whole output is padded to a multiple of 512 bytes.
        assertEquals(0, out.size() % 512);

        // the reader checks the data checksums of the "070702" format
        CpioArchiveInputStream in = new CpioArchiveInputStream(new ByteArrayInputStream(out.toByteArray()));
        CpioArchiveEntry entry = in.getNextCPIOEntry();
        assertEquals("./d", entry.getName());
        assertTrue(entry.isDirectory());
        assertEquals(0, entry.getSize());
        entry = in.getNextCPIOEntry();
        // Unlike the tar checks, the mode is compared unmasked: 0100644 is the regular-file type
        // bits plus 0644.
        assertEquals(0100644, entry.getMode());
        assertArrayEquals(TEXT, readAll(in));
        entry = in.getNextCPIOEntry();
        assertTrue(entry.isSymbolicLink());
        // The data of a cpio symlink entry is its target path.
        assertEquals("a.txt", new String(readAll(in), StandardCharsets.UTF_8));
        // After the three entries the reader hits the trailer and returns null, so nothing extra
        // was written.
        assertEquals(null, in.getNextCPIOEntry());
    }

    @Test
    public void debAr() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The name "My_App" and version "1.0-beta_2" are read back below as "my-app" and
        // "1.0.beta.2". The name is lowercased with "_" turned into "-", and "-" and "_" in the
        // version become ".".
        DebArchive writer = new DebArchive(out, null, null, null, false, "My_App", "1.0-beta_2", "Maintainer", "m@example.org", "libc6", "An app.");
        // This text is read back below as the postinst script of the control archive, with mode
        // 0744.
        writer.logInfo("#!/bin/sh\necho installed\n");
        writer.addEntry(new FileEntry("opt/app", 0755, dir));
        writer.addEntry(new FileEntry("opt/app/a.txt", 0644, file));
        writer.finish();

        // The ar members must come in this order: debian-binary, then control.tar.gz, then
        // data.tar.gz.
        ArArchiveInputStream ar = new ArArchiveInputStream(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("debian-binary", ar.getNextArEntry().getName());
        assertEquals("2.0\n", new String(readAll(ar), StandardCharsets.UTF_8));
        assertEquals("control.tar.gz", ar.getNextArEntry().getName());
        // Each member is read fully into a byte array before moving to the next ar entry, so the
        // control and data tar streams stay readable afterwards.
        TarArchiveInputStream control = new TarArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(readAll(ar))));
        assertEquals("data.tar.gz", ar.getNextArEntry().getName());
        TarArchiveInputStream data = new TarArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(readAll(ar))));

        assertEquals("control", control.getNextTarEntry().getName());
        String fields = new String(readAll(control), StandardCharsets.UTF_8);
        assertTrue(fields, fields.startsWith("Package: my-app\nVersion: 1.0.beta.2\n")
                && fields.contains("\nMaintainer: Maintainer <m@example.org>\nDepends: libc6\n") && fields.endsWith("\nDescription:  An app.\n\n"));
        assertEquals("md5sums", control.getNextTarEntry().getName());
        // md5sums lists data paths without a leading slash or "./", in the same format as the tar
        // digest report.
        assertEquals(TEXT_MD5 + "  opt/app/a.txt\n", new String(readAll(control), StandardCharsets.UTF_8));
        TarArchiveEntry postinst = control.getNextTarEntry();
        assertEquals("postinst", postinst.getName());
        assertEquals(0744, postinst.getMode() & 0777);
        assertEquals("#!/bin/sh\necho installed\n", new String(readAll(control), StandardCharsets.UTF_8));

        assertEquals("opt/app/", data.getNextTarEntry().getName());
        assertEquals("opt/app/a.txt", data.getNextTarEntry().getName());
        assertArrayEquals(TEXT, readAll(data));
    }

    @Test
    public void lzmaCancelClosesFiles() throws Exception {
        // 4 << 20 = 4,194,304 bytes of random data with a fixed seed, identical on every run.
        byte[] data = new byte[4 << 20];
        new Random(1).nextBytes(data);
        File input = temp.newFile("set.zip.uncomp");
        Files.write(input.toPath(), data);
        File output = new File(temp.getRoot(), "set.zip");
        try {
            // The lambda always answers true and the test expects InterruptedException, so the
            // compressor must stop on that answer and not finish.
            LzmaCompressor.compressFile(input, output, new ProgressRange(0, 1), null, () -> true, 5);
            fail("not cancelled");
        } catch (InterruptedException expected) {
        }
        List<Path> open = new ArrayList<Path>();
        // Each entry under /proc/self/fd is a symbolic link to what an open descriptor refers to,
        // so reading the links lists the files this process has open.
        try (java.nio.file.DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    open.add(Files.readSymbolicLink(fd));
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        assertFalse(open.contains(input.toPath()));
        assertFalse(open.contains(output.toPath()));
    }

    /**
     * Reads until read returns 0 or -1; on an archive input stream that is the end of the current
     * entry, not of the archive.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
