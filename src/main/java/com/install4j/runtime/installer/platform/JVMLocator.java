/*
 * Reports the version of the Java runtime in a home directory and whether it is a JDK, or null
 * when there is none. getJVMLocation first requires bin/java, then tries the "release" file and
 * only runs "java -version" if that file gives no version. findExecutable checks both the plain
 * and the ".exe" name, so Unix and Windows layouts are found the same way.
 */
package com.install4j.runtime.installer.platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds out what a Java home directory contains.
 */
public class JVMLocator {

    /**
     * Captures the quoted text after "version ", so the line openjdk version "17.0.2" gives
     * 17.0.2.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("version \"([^\"]+)\"");

    /**
     * A Java installation: its version and whether it is a JDK.
     */
    public static class JVMLocation {
        private final String version;
        private final boolean jdk;

        private JVMLocation(String version, boolean jdk) {
            this.version = version;
            this.jdk = jdk;
        }

        public String getVersion() {
            return version;
        }

        public boolean isJDK() {
            return jdk;
        }
    }

    /**
     * Returns null if the directory contains no Java runtime or its version cannot be determined.
     * The version is read from the "release" file of the Java home, or else from the output of
     * "java -version". A JDK is recognized by its javac executable.
     */
    public static JVMLocation getJVMLocation(File javaHome) {
        // Without a java executable there is nothing to start, so the version lookup and the javac
        // search are skipped.
        File javaExecutable = findExecutable(javaHome, "java");
        if (javaExecutable == null) {
            return null;
        }
        // Reading the release file avoids starting a process; runVersion is the fallback when the
        // file is missing or has no JAVA_VERSION.
        String version = readReleaseVersion(javaHome);
        if (version == null) {
            version = runVersion(javaExecutable);
        }
        if (version == null) {
            return null;
        }
        // The parent is searched too, so a JRE directory inside a JDK, such as jdk/jre, counts as
        // a JDK; a null parent is handled by findExecutable.
        boolean jdk = findExecutable(javaHome, "javac") != null || findExecutable(javaHome.getParentFile(), "javac") != null;
        return new JVMLocation(version, jdk);
    }

    private static File findExecutable(File javaHome, String name) {
        if (javaHome == null) {
            return null;
        }
        File bin = new File(javaHome, "bin");
        File executable = new File(bin, name);
        if (executable.isFile()) {
            return executable;
        }
        executable = new File(bin, name + ".exe");
        return executable.isFile() ? executable : null;
    }

    private static String readReleaseVersion(File javaHome) {
        File releaseFile = new File(javaHome, "release");
        if (!releaseFile.isFile()) {
            return null;
        }
        try {
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(releaseFile);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            String version = properties.getProperty("JAVA_VERSION");
            if (version == null) {
                return null;
            }
            version = version.trim();
            // Properties keeps the quotes of JAVA_VERSION="11.0.2", so they are stripped to give
            // 11.0.2; the length check keeps a lone quote from reaching substring(1, 0).
            if (version.startsWith("\"") && version.endsWith("\"") && version.length() >= 2) {
                version = version.substring(1, version.length() - 1);
            }
            return version;
        } catch (IOException e) {
            return null;
        }
    }

    private static String runVersion(File javaExecutable) {
        try {
            // "java -version" prints to the error stream, and merging it into the output lets a
            // single reader see and drain everything.
            Process process = new ProcessBuilder(javaExecutable.getPath(), "-version").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String version = null;
            String line;
            // Reading goes on after the first match so that the output is drained before waitFor;
            // only the first matching line sets the version.
            while ((line = reader.readLine()) != null) {
                Matcher matcher = VERSION_PATTERN.matcher(line);
                if (version == null && matcher.find()) {
                    version = matcher.group(1);
                }
            }
            reader.close();
            process.waitFor();
            return version;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers can still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
