package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The generated Unix launchers of the tar.gz start their applications through the runtime's
 * launcher class with the JVM named by INSTALL4J_JAVA_HOME.
 */
public class LauncherIT {

    @Test
    public void launchersStartTheirApplications() throws Exception {
        File dir = Installation.tempDir("installed");
        assertEquals(0, Installation.run(null, dir, Arrays.asList("tar", "xzf",
                new File(Installation.media(), "hello_unix_1_0.tar.gz").getPath())).exitCode);
        Map<String, String> env = new HashMap<String, String>();
        env.put("INSTALL4J_JAVA_HOME", System.getProperty("java.home"));
        // the scripts keep their JVM cache in $HOME/.install4j
        env.put("HOME", dir.getPath());

        Installation.Result hello = Installation.run(env, dir, Arrays.asList("hello/bin/hello"));
        assertEquals(hello.toString(), 0, hello.exitCode);
        assertTrue(hello.output, hello.output.endsWith("Hello from the hello sample.\n"));

        Installation.Result echo = Installation.run(env, dir, Arrays.asList("hello/bin/echo", "one", "two words", ""));
        assertTrue(echo.output, echo.output.endsWith("[one]\n[two words]\n[]\n"));
    }
}
