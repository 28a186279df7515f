package com.install4j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * Test support: runs the programs of the installation that the build lays out in target/install4j,
 * makes the test project and reads archives.
 */
final class Installation {
    static final File BASE = new File(System.getProperty("basedir", "")).getAbsoluteFile();
    static final File HOME = new File(BASE, "target/install4j");
    static final String JAVA = new File(System.getProperty("java.home"), "bin/java").getPath();
    /** The media types that can be built on this machine (all but the Windows ones). */
    static final String BUILDABLE = "unixArchive,unixInstaller,linuxRPM,linuxDeb,macosArchive,macosFolderArchive";

    private static File project;
    private static File media;

    private Installation() {
    }

    static class Result {
        final int exitCode;
        final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }

        @Override
        public String toString() {
            return "exit " + exitCode + ":\n" + output;
        }
    }

    static File tempDir(String prefix) throws IOException {
        File root = new File(BASE, "target/it-tmp");
        root.mkdirs();
        return Files.createTempDirectory(root.toPath(), prefix).toFile();
    }

    /** install4jc behind the test licence, in a child JVM with a fresh user.home. */
    static Result compile(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(JAVA, "-Duser.home=" + tempDir("home"),
                "-cp", new File(BASE, "target/test-classes") + File.pathSeparator + new File(HOME, "lib/*"),
                LicensedStart.class.getName()));
        command.addAll(Arrays.asList(args));
        return run(null, null, command);
    }

    /** A start script of the installation's bin directory, with user.home in the given directory. */
    static Result script(String name, File userHome, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(new File(HOME, "bin/" + name).getPath());
        command.addAll(Arrays.asList(args));
        Map<String, String> env = new LinkedHashMap<String, String>();
        env.put("JAVA_TOOL_OPTIONS", "-Duser.home=" + userHome);
        return run(env, userHome, command);
    }

    static Result run(Map<String, String> env, File dir, List<String> command) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).directory(dir);
        if (env != null) {
            builder.environment().putAll(env);
        }
        Process process = builder.start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        return new Result(process.waitFor(), output);
    }

    /**
     * The hello sample as dist/ ships it (with the jar the build made) in a fresh directory, with
     * four changes: a second launcher "echo" that prints its arguments (with no display name, as
     * the launcher wizard leaves it), a compiler variable "flavour" (default "plain") used in the
     * name of the macOS archive, a macOS folder archive, and the Unix installer and DEB as the media
     * sets selected for -s. Made once.
     */
    static synchronized File project() throws IOException {
        if (project != null) {
            return project;
        }
        File dir = tempDir("project");
        File sample = new File(BASE, "dist/samples/hello");
        File lib = new File(dir, "files/lib");
        lib.mkdirs();
        Files.copy(new File(sample, "files/README.txt").toPath(), new File(dir, "files/README.txt").toPath());
        Files.copy(new File(HOME, "samples/hello/files/lib/hello.jar").toPath(), new File(lib, "hello.jar").toPath());
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "echo.jar")));
        jar.putNextEntry(new JarEntry("hello/Echo.class"));
        jar.write(readAll(Installation.class.getResourceAsStream("/hello/Echo.class")));
        jar.close();

        String text = new String(Files.readAllBytes(new File(sample, "hello.install4j").toPath()), StandardCharsets.UTF_8);
        text = replace(text, "mediaDir=\"media\" />",
                "mediaDir=\"media\"><variables><variable name=\"flavour\" value=\"plain\" /></variables></application>");
        text = replace(text, "</launchers>",
                "<launcher name=\"echo\" id=\"9\"><executable name=\"\" executableName=\"echo\" directory=\"bin\" launchType=\"CONSOLE\" />"
                + "<java mainClass=\"hello.Echo\"><classPath><archive location=\"lib/echo.jar\" /></classPath></java></launcher></launchers>");
        text = replace(text, "launcherId=\"2\" />", "launcherId=\"2\" mediaFileName=\"hello_mac_${compiler:flavour}_${compiler:sys.version}\" />");
        text = replace(text, "</mediaSets>", "<macosFolderArchive name=\"macOS folder archive\" id=\"10\" installDir=\"hello\" /></mediaSets>");
        text = replace(text, "</install4j>", "<buildIds buildAll=\"false\"><mediaSet refId=\"4\" /><mediaSet refId=\"6\" /></buildIds></install4j>");
        File file = new File(dir, "hello.install4j");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        project = file;
        return project;
    }

    private static String replace(String text, String target, String replacement) {
        if (!text.contains(target)) {
            throw new IllegalStateException("the sample project has no " + target);
        }
        return text.replace(target, replacement);
    }

    /** The directory with every buildable media file of project(), built once. */
    static synchronized File media() throws Exception {
        if (media == null) {
            File out = tempDir("media");
            Result result = compile("-m", BUILDABLE, "-d", out.getPath(), project().getPath());
            if (result.exitCode != 0) {
                throw new AssertionError("build failed: " + result);
            }
            media = out;
        }
        return media;
    }

    static List<String> list(File dir) {
        String[] names = dir.list();
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /** Names and contents of a tar.gz (directories have no content). */
    static Map<String, byte[]> readTarGz(InputStream in) throws IOException {
        return read(new TarArchiveInputStream(new GZIPInputStream(in)));
    }

    static Map<String, byte[]> read(ArchiveInputStream archive) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ArchiveEntry entry;
        while ((entry = archive.getNextEntry()) != null) {
            entries.put(entry.getName(), readAll(archive));
        }
        archive.close();
        return entries;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
