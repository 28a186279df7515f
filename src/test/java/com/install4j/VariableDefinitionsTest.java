/*
 * Checks how the compiler options turn -f variable files and -D definitions into variables grouped
 * by media set. The variables helper parses the arguments with a fresh options object and flattens
 * its nested map into "mediaId:name" keys in a TreeMap, so each test compares one flat, sorted
 * map. Each test writes its input files into its own temporary folder through the file helper.
 */
package com.install4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.app.common.ArgumentException;
import com.install4j.config.variables.Variable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compiler variables that install4jc takes from -f variable files and -D definitions.
 */
public class VariableDefinitionsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The variables as "mediaId:name" (mediaId "null" without an ID) to value. */
    private static Map<String, String> variables(String... args) {
        Install4JCompiler.CompilerOptions options = (Install4JCompiler.CompilerOptions)new Install4JCompiler().createOptions();
        try {
            options.parse(args);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Map<String, String> result = new TreeMap<String, String>();
        // The outer map is keyed by media ID; string concatenation turns a null key into "null",
        // which the expected maps rely on.
        for (Map.Entry<String, Map<String, Variable>> media : options.getVariables().entrySet()) {
            for (Variable variable : media.getValue().values()) {
                result.put(media.getKey() + ":" + variable.getName(), variable.getValue());
            }
        }
        return result;
    }

    private File file(String name, byte[] content) throws Exception {
        File file = temp.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void varFiles() throws Exception {
        // Covers CRLF and LF line ends, a comment line that itself contains "=", an empty line, a
        // whitespace-only line, and a line with a media ID prefix, surrounding spaces and a second
        // "=". The expected "7:title" = "a=b" shows the split happens at the first "=" after the
        // prefix and the value is trimmed.
        byte[] text = "flavour=plain\r\n# a comment=no\r\n\r\n   \n  7:title=a=b  \n".getBytes(StandardCharsets.UTF_8);
        // Prefixes the UTF-8 byte order mark; "null:flavour" being expected shows it is not taken
        // into the first name.
        byte[] withBom = new byte[text.length + 3];
        withBom[0] = (byte)0xef;
        withBom[1] = (byte)0xbb;
        withBom[2] = (byte)0xbf;
        System.arraycopy(text, 0, withBom, 3, text.length);
        File first = file("first.txt", withBom);
        // UTF-16BE without a byte order mark; the non-ASCII letter only comes out right if the
        // named charset is used.
        File second = file("second.txt", "size=gr\u00fcn\n".getBytes(StandardCharsets.UTF_16BE));

        Map<String, String> expected = new TreeMap<String, String>();
        expected.put("null:flavour", "plain");
        expected.put("7:title", "a=b");
        expected.put("null:size", "gr\u00fcn");
        // Several files are separated by ";", and each may carry a "CHARSET:" prefix; the first
        // uses the default.
        assertEquals(expected, variables("-f", first.getPath() + ";UTF-16BE:" + second.getPath()));
    }

    @Test
    public void definitions() throws Exception {
        File vars = file("vars.txt", "flavour=plain\nkept=yes\n".getBytes(StandardCharsets.UTF_8));
        Map<String, String> expected = new TreeMap<String, String>();
        expected.put("null:flavour", "blue");
        expected.put("null:kept", "yes");
        expected.put("7:flavour", "x=y");
        expected.put("null:empty", "");
        // Definitions are comma-separated and win over a file's value for the same media set
        // (flavour becomes blue, kept stays yes). "7:flavour" is a separate entry for media set 7,
        // and "empty=" gives an empty value.
        assertEquals(expected, variables("-f", vars.getPath(), "-D", "flavour=blue,7:flavour=x=y,empty="));
    }

    @Test
    public void badDefinitionsAreRefused() throws Exception {
        refused("is not a valid variable definition", "-D", "flavour");
        refused("cannot read file", "-f", new File(temp.getRoot(), "missing.txt").getPath());
        // The file exists and is empty, so the failure comes from the charset name rather than
        // from reading.
        refused("unsupported encoding 'NO-SUCH-CHARSET'", "-f", "NO-SUCH-CHARSET:" + file("vars.txt", new byte[0]).getPath());
    }

    private static void refused(String message, String... args) {
        try {
            variables(args);
            fail();
        } catch (ArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
