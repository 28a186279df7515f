/*
 * Integration tests of the Ant task that runs the compiler script of an installation. The first
 * test points the task at a stub script that writes each argument it receives to a file before
 * running the real compiler, then checks those arguments and the media file built. The second
 * checks that a nested variable without a value is rejected. The third runs the shipped sample
 * build file.
 */
package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/**
 * The Ant task runs install4jc of an installation with the flags its attributes set.
 */
public class AntTaskIT {

    /**
     * The task's home is a directory whose bin/install4jc records its arguments and then runs
     * install4jc behind the test licence.
     */
    @Test
    public void runsInstall4jcWithItsFlags() throws Exception {
        File home = Installation.tempDir("anthome");
        File args = new File(home, "args");
        File script = new File(home, "bin/install4jc");
        script.getParentFile().mkdirs();
        // printf writes each argument on its own line to the args file. The script then runs
        // LicensedStart with the same arguments, with user.home set to the test home and a class
        // path of the test classes and the installation's libraries.
        Files.write(script.toPath(), ("#!/bin/sh\nprintf '%s\\n' \"$@\" > '" + args + "'\n"
                + "exec '" + Installation.JAVA + "' -Duser.home='" + home + "' -cp '" + new File(Installation.BASE, "target/test-classes")
                + File.pathSeparator + new File(Installation.HOME, "lib/*") + "' " + LicensedStart.class.getName() + " \"$@\"\n")
                .getBytes(StandardCharsets.UTF_8));
        // The script must be executable for the task to start it.
        assertTrue(script.setExecutable(true));
        File out = Installation.tempDir("out");

        // Ant sets the attributes of a nested variable only after it has handed the element to the task.
        File build = new File(home, "build.xml");
        Files.write(build.toPath(), ("<project default='m'><target name='m'><install4j home='" + home + "' projectFile='"
                + Installation.project() + "' destination='" + out + "' release='3.1' faster='true' buildIds='3,7' "
                + "mediaTypes='macosArchive'><variable mediaId='7' name='flavour' value='ant'/><variable name='other' value=''/>"
                + "</install4j></target></project>").getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        project.addTaskDefinition("install4j", Install4JTask.class);
        // Parses the build file, so Ant creates and configures the task and its nested variables
        // just as it does in a real build.
        ProjectHelper.configureProject(project, build);
        project.executeTarget("m");

        // The expected list shows each attribute's flag: release gives -r, destination gives -d,
        // faster='true' gives -n, buildIds gives -b and mediaTypes gives -m. The two variables
        // join into a single -D value, "7:flavour=ant,other=", with the project file last.
        assertEquals(Arrays.asList("-r", "3.1", "-d", out.getPath(), "-n", "-b", "3,7", "-m", "macosArchive",
                "-D", "7:flavour=ant,other=", Installation.project().getPath()), Files.readAllLines(args.toPath()));
        // The build must produce exactly one media file, named from the project and release 3.1.
        assertEquals(Arrays.asList("hello_mac_ant_3_1.tgz"), CompilerOptionsIT.mediaFiles(out));
    }

    private static Install4JTask.Install4JVariable variable(String mediaId, String name, String value) {
        Install4JTask.Install4JVariable variable = new Install4JTask.Install4JVariable();
        variable.setMediaId(mediaId);
        variable.setName(name);
        variable.setValue(value);
        return variable;
    }

    @Test
    public void variableWithoutValueFails() {
        try {
            // The variable is passed straight to addConfiguredVariable, without going through a
            // build file.
            new Install4JTask().addConfiguredVariable(variable(null, "flavour", null));
            fail();
        } catch (BuildException e) {
            // The error message must name the value attribute.
            assertTrue(e.getMessage(), e.getMessage().contains("'value'"));
        }
    }

    /** The shipped sample build file runs the installation's own install4jc, which has no licence. */
    @Test
    public void sampleBuildFailsOnLicence() throws Exception {
        File home = Installation.tempDir("home");
        // JAVA_TOOL_OPTIONS points user.home at a temp directory for the JVM started with it,
        // which runs Ant's main class from the installation's libraries against the sample build
        // file.
        Installation.Result result = Installation.run(Collections.singletonMap("JAVA_TOOL_OPTIONS", "-Duser.home=" + home), home,
                Arrays.asList(Installation.JAVA, "-cp", new File(Installation.HOME, "lib/*").getPath(), "org.apache.tools.ant.Main",
                        "-f", new File(Installation.HOME, "samples/ant/build.xml").getPath()));
        // The build must fail, and its output must show both the licence key option hint and the
        // failure message with exit code 1.
        assertNotEquals(result.toString(), 0, result.exitCode);
        assertTrue(result.output, result.output.contains("-L [license key]")
                && result.output.contains("The install4j build failed with exit code 1."));
    }
}
