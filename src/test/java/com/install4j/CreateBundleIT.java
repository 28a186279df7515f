/*
 * Builds a fake runtime directory out of small shell scripts and data files, runs the createbundle
 * script on it and inspects the tar.gz it writes. The fake java prints a version line to standard
 * error. The fake pack200 copies its fourth argument to its third. Together they let each test set
 * the version in the bundle name and the packed content without a real runtime.
 */
package com.install4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * createbundle packs a directory laid out as a 1.6 JRE home into a bundle named after the platform
 * and the version that its java reports; the listed jars go in packed with its pack200.
 */
public class CreateBundleIT {

    /**
     * Expects rt.jar to be replaced by rt.jar.pack while other lib files such as tzdb.dat keep
     * their bytes; the name linux-x86-1.6.0_45 joins the platform with the version from the java
     * line.
     */
    @Test
    public void packsJreHome() throws Exception {
        File jre = Installation.tempDir("jre");
        script(new File(jre, "bin/java"), "echo 'java version \"1.6.0_45\"' >&2");
        // The script copies $4 to $3, so the packed entry holds the jar's bytes unchanged.
        script(new File(jre, "bin/pack200"), "cp \"$4\" \"$3\"");
        new File(jre, "lib").mkdirs();
        Files.write(new File(jre, "lib/rt.jar").toPath(), "classes".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(jre, "lib/tzdb.dat").toPath(), "zones".getBytes(StandardCharsets.UTF_8));
        File out = Installation.tempDir("bundles");

        Installation.Result result = Installation.script("createbundle", Installation.tempDir("home"), "-o", out.getPath(), jre.getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertEquals(Arrays.asList("linux-x86-1.6.0_45.tar.gz"), Installation.list(out));
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(new File(out, "linux-x86-1.6.0_45.tar.gz")));
        assertTrue(entries.keySet().toString(), entries.keySet().containsAll(Arrays.asList("bin/java", "bin/pack200", "lib/rt.jar.pack")));
        assertTrue(entries.keySet().toString(), !entries.containsKey("lib/rt.jar"));
        assertArrayEquals("zones".getBytes(StandardCharsets.UTF_8), entries.get("lib/tzdb.dat"));
    }

    /** A pack200 that writes more warnings than a pipe holds does not stall the bundle. */
    @Test(timeout = 300000)
    public void packerWarnings() throws Exception {
        File jre = Installation.tempDir("jre");
        script(new File(jre, "bin/java"), "echo 'java version \"1.6.0_45\"' >&2");
        // After the copy it writes 3000 warning lines to standard error; if createbundle did not
        // read that stream while waiting, pack200 would block on a full pipe and the five-minute
        // timeout would fail the test.
        script(new File(jre, "bin/pack200"), "cp \"$4\" \"$3\"; i=0; while [ $i -lt 3000 ]; do echo \"Warning: passing class file through: $i\" >&2; i=$((i+1)); done");
        new File(jre, "lib").mkdirs();
        Files.write(new File(jre, "lib/rt.jar").toPath(), "classes".getBytes(StandardCharsets.UTF_8));
        File out = Installation.tempDir("bundles");

        Installation.Result result = Installation.script("createbundle", Installation.tempDir("home"), "-o", out.getPath(), jre.getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(new File(out, "linux-x86-1.6.0_45.tar.gz")));
        assertTrue(entries.keySet().toString(), entries.containsKey("lib/rt.jar.pack"));
    }

    /** A relative -o is taken from the current directory; "openjdk version" gives the version too. */
    @Test
    public void relativeOutputAndOpenjdkVersion() throws Exception {
        File jre = Installation.tempDir("jre");
        // The bundle name takes only the quoted version, 17.0.2; the text after it does not appear
        // in the name.
        script(new File(jre, "bin/java"), "echo 'openjdk version \"17.0.2\" 2022-01-18' >&2");
        new File(jre, "lib").mkdirs();
        File home = Installation.tempDir("home");
        assertTrue(new File(home, "out").mkdir());
        // The -o value out is relative and exists only under home, so the bundle lands there only
        // if the path is resolved against the working directory the script runs in.
        Installation.Result result = Installation.script("createbundle", home, "-o", "out", jre.getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertEquals(Arrays.asList("linux-x86-17.0.2.tar.gz"), Installation.list(new File(home, "out")));
    }

    /**
     * Writes body as a /bin/sh script, creating parent directories first; the assertion fails the
     * test if the executable bit cannot be set, because createbundle has to run these files.
     */
    private static void script(File file, String body) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(file.setExecutable(true));
    }

    @Test
    public void wrongUsageFails() throws Exception {
        File home = Installation.tempDir("home");
        // With no arguments the script prints its usage and exits 1; a directory that does not
        // exist also gives exit 1.
        Installation.Result none = Installation.script("createbundle", home);
        assertEquals(none.toString(), 1, none.exitCode);
        assertTrue(none.output, none.output.contains("Usage: createbundle"));
        Installation.Result missing = Installation.script("createbundle", home, new File(home, "nojre").getPath());
        assertEquals(missing.toString(), 1, missing.exitCode);
        assertTrue(missing.output, missing.output.contains("does not exist"));
    }
}
