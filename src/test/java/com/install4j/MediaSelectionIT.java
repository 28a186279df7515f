package com.install4j;

import static com.install4j.CompilerOptionsIT.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Which media sets install4jc builds and which variable overrides reach them: -m narrows the sets
 * chosen by -b or -s, -b and -s exclude each other, a definition with a media ID applies to that
 * set only, and system variables cannot be overridden.
 */
public class MediaSelectionIT {

    @Test
    public void typesNarrowIdsAndSelection() throws Exception {
        assertEquals(Arrays.asList("hello_linux_1_0.deb", "hello_linux_1_0.rpm"), build("-b", "3,5,6", "-m", "linuxRPM,linuxDeb,macosArchive"));
        assertEquals(Arrays.asList("hello_linux_1_0.deb"), build("-s", "-m", "linuxDeb,unixArchive"));
    }

    @Test
    public void idsWithSelectedIsUsageError() throws Exception {
        Installation.Result result = Installation.compile("-s", "-b", "3", Installation.project().getPath());
        assertEquals(1, result.exitCode);
        assertTrue(result.output, result.output.contains("cannot specify --build-selected and --build-ids at the same time."));
    }

    @Test
    public void overridesReachTheirMediaSetOnly() throws Exception {
        File out = Installation.tempDir("out");
        Installation.Result result = Installation.compile("-D", "4:flavour=red,sys.version=9,sys.languageId=en", "-m", "macosArchive",
                "-d", out.getPath(), Installation.project().getPath());
        assertEquals(result.toString(), 0, result.exitCode);
        assertTrue(result.output, result.output.contains("[WARNING] The variable 'sys.version' is a system variable that cannot be overridden."));
        assertTrue(result.output, !result.output.contains("'sys.languageId'"));
        assertEquals(Arrays.asList("hello_mac_plain_1_0.tgz"), CompilerOptionsIT.mediaFiles(out));
    }
}
