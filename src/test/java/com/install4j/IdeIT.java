package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The IDE under Xvfb opens a copy of the sample, saves it, shows help and writes its project report
 * (see IdeDriver); the saved project still builds, with the file options it was opened with and
 * German as an additional language.
 */
public class IdeIT {

    @Test
    public void opensSavesAndReports() throws Exception {
        File dir = Installation.tempDir("ide");
        File project = new File(dir, "hello.install4j");
        String sample = new String(Files.readAllBytes(new File(Installation.BASE, "dist/samples/hello/hello.install4j").toPath()), StandardCharsets.UTF_8);
        Files.write(project.toPath(), sample.replace("<files>", "<files defaultDirMode=\"750\" globalExcludeSuffixes=\"*.tmp\">").getBytes(StandardCharsets.UTF_8));
        new File(dir, "files/lib").mkdirs();
        Files.write(new File(dir, "files/lib/old.tmp").toPath(), new byte[0]);
        Files.copy(new File(Installation.HOME, "samples/hello/files/lib/hello.jar").toPath(), new File(dir, "files/lib/hello.jar").toPath());
        File report = new File(dir, "report/hello.html");
        report.getParentFile().mkdirs();

        Installation.Result ide = Installation.run(null, dir, Arrays.asList("xvfb-run", "-a", Installation.JAVA, "-Duser.home=" + Installation.tempDir("home"),
                "-Djava.io.tmpdir=" + Installation.tempDir("tmp"),
                "-cp", new File(Installation.BASE, "target/test-classes") + File.pathSeparator + new File(Installation.HOME, "lib/*"),
                IdeDriver.class.getName(), project.getPath(), report.getPath()));
        assertEquals(ide.toString(), 0, ide.exitCode);

        String saved = new String(Files.readAllBytes(project.toPath()), StandardCharsets.UTF_8);
        // the sample leaves the media file pattern to its default; the IDE writes every setting
        assertTrue(saved, saved.contains("mediaFilePattern=\"${compiler:sys.shortName}_${compiler:sys.platform}_${compiler:sys.version}\""));
        // the ids given to the default screens and actions repeat none read from the file
        Set<String> ids = new HashSet<String>();
        for (Matcher id = Pattern.compile(" id=\"(\\d+)\"").matcher(saved); id.find();) {
            assertTrue(id.group(), ids.add(id.group(1)));
        }
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("report for project \"hello\"") && html.contains("hello.Hello"));

        Files.write(project.toPath(), saved.replace("<additionalLanguages />",
                "<additionalLanguages><language id=\"de\" customLocalizationFile=\"\" /></additionalLanguages>").getBytes(StandardCharsets.UTF_8));
        File out = Installation.tempDir("out");
        Installation.Result build = Installation.compile("-m", "unixArchive", "-d", out.getPath(), project.getPath());
        assertEquals(build.toString(), 0, build.exitCode);
        assertEquals(Arrays.asList("hello_unix_1_0.tar.gz"), CompilerOptionsIT.mediaFiles(out));
        // the media carry the German system messages under the file the parameters name for "de"
        Map<String, byte[]> entries = Installation.readTarGz(new FileInputStream(new File(out, "hello_unix_1_0.tar.gz")));
        String params = new String(entries.get("hello/.install4j/i4jparams.conf"), StandardCharsets.UTF_8);
        Matcher german = Pattern.compile("id=\"de\" name=\"Deutsch\" messageFile=\"([^\"]+)\"").matcher(params);
        assertTrue(params, german.find());
        assertTrue(new String(entries.get("hello/.install4j/" + german.group(1)), StandardCharsets.UTF_8).contains("AddToDock=Ein Dock-Symbol"));
        // the saved global exclude pattern keeps old.tmp out; sub-directories get the default directory mode
        String listing = Installation.run(null, out, Arrays.asList("tar", "tvzf", "hello_unix_1_0.tar.gz")).output;
        assertTrue(listing, listing.matches("(?s).*drwxr-x--- [^\n]* hello/lib/\n.*") && !listing.contains(".tmp"));
    }
}
