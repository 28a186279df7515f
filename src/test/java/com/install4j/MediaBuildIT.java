package com.install4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.compress.archivers.ar.ArArchiveInputStream;
import org.apache.commons.compress.archivers.cpio.CpioArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * install4jc builds every media type that can be built here from the sample project; each test
 * reads one of the media files it wrote.
 */
public class MediaBuildIT {

    private static File media(String name) throws Exception {
        File file = new File(Installation.media(), name);
        assertTrue(name + " in " + Installation.list(Installation.media()), file.isFile());
        return file;
    }

    @Test
    public void unixArchive() throws Exception {
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(media("hello_unix_1_0.tar.gz")));
        assertTrue(entries.keySet().toString(), entries.keySet().containsAll(Arrays.asList(
                "hello/bin/hello", "hello/bin/echo", "hello/lib/hello.jar", "hello/.install4j/i4jruntime.jar")));
        assertArrayEquals(Files.readAllBytes(new File(Installation.HOME, "samples/hello/files/lib/hello.jar").toPath()),
                entries.get("hello/lib/hello.jar"));
        // the launchers check the project's minimum Java version
        assertTrue(new String(entries.get("hello/bin/hello"), StandardCharsets.UTF_8).contains("The version of the JVM must be at least 1.6."));
    }

    @Test
    public void unixInstaller() throws Exception {
        byte[] bytes = Files.readAllBytes(media("hello_unix_1_0.sh").toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher dataLength = Pattern.compile("-Dexe4j.totalDataLength=(\\d+)").matcher(text);
        Matcher tail = Pattern.compile("tail -c (\\d+) ").matcher(text);
        assertTrue(dataLength.find() && tail.find());
        // the script ends where the data begins, and the tar.gz closes the file
        File script = new File(Installation.tempDir("sh"), "installer.sh");
        Files.write(script.toPath(), Arrays.copyOf(bytes, bytes.length - Integer.parseInt(dataLength.group(1))));
        assertEquals(0, Installation.run(null, null, Arrays.asList("sh", "-n", script.getPath())).exitCode);
        int tarLength = Integer.parseInt(tail.group(1));
        Map<String, byte[]> entries = Installation.readTarGz(new ByteArrayInputStream(bytes, bytes.length - tarLength, tarLength));
        assertTrue(entries.keySet().toString(), entries.keySet().containsAll(Arrays.asList("i4jruntime.jar", "i4jparams.conf")));
    }

    @Test
    public void rpm() throws Exception {
        DataInputStream in = new DataInputStream(new FileInputStream(media("hello_linux_1_0.rpm")));
        assertEquals(0xedabeedb, in.readInt());
        in.readFully(new byte[92]);
        skipHeader(in, true);
        skipHeader(in, false);
        Map<String, byte[]> entries = Installation.read(new CpioArchiveInputStream(new GZIPInputStream(in)));
        assertTrue(entries.keySet().toString(), containsEnding(entries, "opt/hello/bin/hello")
                && containsEnding(entries, "opt/hello/lib/hello.jar") && containsEnding(entries, "opt/hello/.install4j/i4jruntime.jar"));
        // the signature carries the MD5 digest of header and payload
        Installation.Result check = Installation.run(null, null, Arrays.asList("rpm", "-K", media("hello_linux_1_0.rpm").getPath()));
        assertEquals(check.toString(), 0, check.exitCode);
    }

    /** Skips a signature or header structure: magic, index entries and data, for the signature padded to 8 bytes. */
    private static void skipHeader(DataInputStream in, boolean padded) throws IOException {
        assertEquals(0x8eade801, in.readInt());
        in.readInt();
        int length = 16 + in.readInt() * 16 + in.readInt();
        in.readFully(new byte[length - 16 + (padded ? (8 - length % 8) % 8 : 0)]);
    }

    private static boolean containsEnding(Map<String, byte[]> entries, String end) {
        for (String name : entries.keySet()) {
            if (name.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deb() throws Exception {
        Map<String, byte[]> members = Installation.read(new ArArchiveInputStream(new FileInputStream(media("hello_linux_1_0.deb"))));
        assertEquals(Arrays.asList("debian-binary", "control.tar.gz", "data.tar.gz"), Arrays.asList(members.keySet().toArray()));
        assertEquals("2.0\n", new String(members.get("debian-binary"), StandardCharsets.UTF_8));
        String control = new String(Installation.readTarGz(new ByteArrayInputStream(members.get("control.tar.gz"))).get("control"), StandardCharsets.UTF_8);
        assertTrue(control, control.startsWith("Package: hello\nVersion: 1.0\n") && control.contains("Maintainer: Hello Sample <hello@example.org>"));
        Map<String, byte[]> data = Installation.readTarGz(new ByteArrayInputStream(members.get("data.tar.gz")));
        assertTrue(data.keySet().toString(), data.keySet().containsAll(Arrays.asList("opt/hello/bin/hello", "opt/hello/lib/hello.jar")));
    }

    @Test
    public void splashImageOfUnknownFormat() throws Exception {
        // a splash screen image that no image reader knows costs only its size, not the build
        File dir = Installation.project().getParentFile();
        Files.write(new File(dir, "splash.svg").toPath(),
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\"/>\n".getBytes(StandardCharsets.UTF_8));
        String text = new String(Files.readAllBytes(Installation.project().toPath()), StandardCharsets.UTF_8);
        text = text.replace("launchType=\"CONSOLE\" />", "launchType=\"CONSOLE\" /><splashScreen enabled=\"true\" imageFile=\"splash.svg\" />");
        File project = new File(dir, "splash.install4j");
        Files.write(project.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File out = Installation.tempDir("out");
        Installation.Result result = Installation.compile("-m", "unixArchive", "-d", out.getPath(), project.getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertTrue(result.output, result.output.contains("[WARNING] could not read splash.svg to determine size of splash screen."));
        assertTrue(Installation.list(out).toString(), new File(out, "hello_unix_1_0.tar.gz").isFile());
    }

    @Test
    public void macosArchive() throws Exception {
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(media("hello_mac_plain_1_0.tgz")));
        assertTrue(entries.keySet().toString(), entries.keySet().containsAll(Arrays.asList(
                "hello.app/Contents/MacOS/JavaApplicationStub", "hello.app/Contents/Resources/app/lib/hello.jar",
                "hello.app/Contents/Resources/app/.install4j/i4jruntime.jar")));
        String plist = new String(entries.get("hello.app/Contents/Info.plist"), StandardCharsets.UTF_8);
        assertTrue(plist, plist.contains("<string>hello</string>") && plist.contains("/Contents/Resources/app/lib/hello.jar"));
    }

    @Test
    public void macosArchiveOfShortNameWithAmpersand() throws Exception {
        // the bundle identifier carries the short name, and Info.plist stays well-formed XML
        File dir = Installation.project().getParentFile();
        String text = new String(Files.readAllBytes(Installation.project().toPath()), StandardCharsets.UTF_8);
        File project = new File(dir, "ampersand.install4j");
        Files.write(project.toPath(), text.replace("shortName=\"hello\"", "shortName=\"h&amp;i\"").getBytes(StandardCharsets.UTF_8));
        File out = Installation.tempDir("out");
        Installation.Result result = Installation.compile("-m", "macosArchive", "-d", out.getPath(), project.getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(new File(out, "hello_mac_plain_1_0.tgz")));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document plist = factory.newDocumentBuilder().parse(new ByteArrayInputStream(entries.get("hello.app/Contents/Info.plist")));
        assertTrue(plist.getDocumentElement().getTextContent().contains("com.install4j.h&i."));
    }

    @Test
    public void macosFolderArchiveModes() throws Exception {
        TarArchiveInputStream in = new TarArchiveInputStream(new GZIPInputStream(new FileInputStream(media("hello_macos_1_0.tgz"))));
        Map<String, Integer> modes = new HashMap<String, Integer>();
        for (TarArchiveEntry entry = in.getNextTarEntry(); entry != null; entry = in.getNextTarEntry()) {
            modes.put(entry.getName(), entry.getMode() & 0777);
        }
        in.close();
        // the launchers run directly once unpacked, and so does the native helper
        for (String name : Arrays.asList("hello/bin/hello", "hello/bin/echo.command", "hello/.install4j/install4j")) {
            assertEquals(name, Integer.valueOf(0755), modes.get(name));
        }
    }
}
