package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The script editor's Eclipse code analysis engine starts from the installation's config.ini and
 * plug-ins (see EclipseEngineDriver), marks a type mismatch and completes the context's methods.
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
    }
}
