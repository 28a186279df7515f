/*
 * Runs the install4jc compiler against the shared test project and checks what each option does to
 * the exit code, the console output and the media files written. Most tests go through build. It
 * puts the output directory and project path after the given options, fails on a non-zero exit and
 * passes the written file names through mediaFiles, which drops the two bookkeeping files. Tests
 * that expect a refusal, or that need a fresh settings home, call Installation.compile or
 * Installation.script directly and assert the exit code and a message.
 */
package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The options of install4jc, each in a build of the test project (see Installation.project).
 */
public class CompilerOptionsIT {

    /** Builds the test project into a fresh output directory and returns the media files written. */
    static List<String> build(String... options) throws Exception {
        // A fresh directory for each call, so files from an earlier build cannot show up in the
        // returned list.
        File out = Installation.tempDir("out");
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        // The options come first and the -d output directory and project path last; for example
        // build("-r", "2.5") runs with -r 2.5 -d <out> <project>.
        args.addAll(Arrays.asList("-d", out.getPath(), Installation.project().getPath()));
        Installation.Result result = Installation.compile(args.toArray(new String[0]));
        // The result text is the assertion message, so a failed build shows its output.
        assertEquals(result.toString(), 0, result.exitCode);
        return mediaFiles(out);
    }

    static List<String> mediaFiles(File out) {
        List<String> files = Installation.list(out);
        // Only media files are compared: the checksum list and the update descriptor are removed
        // by name, and nothing changes if they are absent.
        files.removeAll(Arrays.asList("md5sums", "updates.xml"));
        return files;
    }

    @Test
    public void versionAndMediaTypeList() throws Exception {
        File home = Installation.tempDir("home");
        Installation.Result version = Installation.script("install4jc", home, "-V");
        assertEquals(0, version.exitCode);
        assertTrue(version.output, version.output.contains("install4j version 5.0.5 (build 5151)"));
        Installation.Result types = Installation.script("install4jc", home, "-M");
        assertEquals(0, types.exitCode);
        // Each name must appear as its own line indented by two spaces, so a name that only occurs
        // inside a longer one does not count.
        for (String type : (Installation.BUILDABLE + ",windows,windowsArchive,macos,macosFolder").split(",")) {
            assertTrue(types.output, types.output.contains("\n  " + type + "\n"));
        }
    }

    @Test
    public void buildIds() throws Exception {
        File out = Installation.tempDir("out");
        // Id 99 names no media set, yet the build still exits 0; it warns and writes only the
        // media of id 3.
        Installation.Result result = Installation.compile("-b", "3,99", "-d", out.getPath(), Installation.project().getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertTrue(result.output, result.output.contains("[WARNING] Could not find media set with id 99"));
        assertEquals(Arrays.asList("hello_unix_1_0.tar.gz"), mediaFiles(out));
    }

    @Test
    public void buildSelected() throws Exception {
        assertEquals(Arrays.asList("hello_linux_1_0.deb", "hello_unix_1_0.sh"), build("-s"));
    }

    @Test
    public void mediaTypes() throws Exception {
        assertEquals(Arrays.asList("hello_linux_1_0.rpm", "hello_mac_plain_1_0.tgz"), build("-m", "linuxRPM;macosArchive"));
        // No -d here, because this call is expected to stop at the unknown name; the valid first
        // entry does not rescue the list.
        Installation.Result unknown = Installation.compile("-m", "unixArchive,win32", Installation.project().getPath());
        assertEquals(1, unknown.exitCode);
        assertTrue(unknown.output, unknown.output.contains("'win32' is not a valid media type."));
    }

    @Test
    public void defineOverridesVariables() throws Exception {
        assertEquals(Arrays.asList("hello_mac_blue_1_0.tgz"), build("-D", "flavour=blue", "-m", "macosArchive"));
    }

    @Test
    public void varFile() throws Exception {
        File vars = new File(Installation.tempDir("vars"), "vars.txt");
        Files.write(vars.toPath(), "# flavour of the build\nflavour=green\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("hello_mac_green_1_0.tgz"), build("-f", vars.getPath(), "-m", "macosArchive"));
    }

    @Test
    public void releaseOverridesVersion() throws Exception {
        assertEquals(Arrays.asList("hello_unix_2_5.sh"), build("-r", "2.5", "-m", "unixInstaller"));
    }

    @Test
    public void destinationReplacesMediaDirectory() throws Exception {
        assertEquals(Arrays.asList("hello_unix_1_0.tar.gz"), build("-m", "unixArchive"));
        // With -d given, the compiler must not create a media folder beside the project file.
        assertFalse(new File(Installation.project().getParentFile(), "media").exists());
    }

    @Test
    public void testRunWritesNothing() throws Exception {
        // A subdirectory that no build has made, so any file a test run wrote would show up in the
        // listing.
        File out = new File(Installation.tempDir("out"), "media");
        Installation.Result result = Installation.compile("-t", "-m", Installation.BUILDABLE, "-d", out.getPath(), Installation.project().getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertEquals(0, Installation.list(out).size());
    }

    @Test
    public void invalidKeyIsRefused() throws Exception {
        File home = Installation.tempDir("home");
        Installation.Result result = Installation.script("install4jc", home, "-L", "M5-1234-0-0123456789abcdef");
        assertEquals(result.toString(), 1, result.exitCode);
        assertTrue(result.output, result.output.contains("The license key is invalid."));
        File settings = new File(home, ".install4j5/config.xml");
        // Passes when the settings file is absent or does not hold the refused key's prefix.
        assertFalse(settings.exists() && new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8).contains("M5-1234"));
    }

    @Test
    public void buildWithoutLicenceIsRefused() throws Exception {
        File out = Installation.tempDir("out");
        // Goes through the script with a new, empty home, so no licence is present; the refusal
        // names the -L option and nothing is written to out.
        Installation.Result result = Installation.script("install4jc", Installation.tempDir("home"),
                "-m", "unixArchive", "-d", out.getPath(), Installation.project().getPath());
        assertEquals(result.toString(), 1, result.exitCode);
        assertTrue(result.output, result.output.contains("-L [license key]"));
        assertEquals(0, Installation.list(out).size());
    }
}
