package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The script editor's Eclipse code analysis engine starts from the installation's config.ini and
 * plug-ins (see EclipseEngineDriver), marks a type mismatch, completes the context's methods with the
 * parameter names of the API sources and points at the built API docs.
 */
public class EclipseEngineIT {

    @Test
    public void marksProblemsAndCompletes() throws Exception {
        Installation.Result result = Installation.run(null, null, Arrays.asList(Installation.JAVA, "-Duser.home=" + Installation.tempDir("home"),
                "-cp", new File(Installation.BASE, "target/test-classes") + File.pathSeparator + new File(Installation.HOME, "lib/*"),
                EclipseEngineDriver.class.getName(), Installation.HOME.getPath()));
        assertEquals(result.toString(), 0, result.exitCode);
        assertTrue(result.output, result.output.contains("problem 8-10: Type mismatch: cannot convert from String to int"));
        assertTrue(result.output, result.output.contains("completion: getInstallationDirectory() ()Ljava.io.File;"));
        assertTrue(result.output, result.output.contains("completion: installFile() (Ljava.io.File;Ljava.io.File;)Z sourceFile destFile"));
        // the API docs the build writes where the IDE of target/install4j looks for them
        assertTrue(result.output, result.output.contains("javadoc: com/install4j/api/context/Context.html#getInstallationDirectory()"));
        String page = new String(Files.readAllBytes(new File(Installation.BASE, "javadoc/install4j/standalone/com/install4j/api/context/Context.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("id=\"getInstallationDirectory()\""));
    }
}
