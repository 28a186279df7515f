/*
 * Turns a configured custom shell script, inline or from a file, into text that package builders
 * splice into their install and remove scripts.
 */
package com.install4j.launcher;

import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.common.util.io.FileCopier;
import com.common.util.io.TextPrintWriter;
import com.install4j.config.launcher.CustomScript;
import com.install4j.config.launcher.CustomScriptMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class ScriptWriter {
    public static void writeCustomScript(PrintWriter writer, CustomScript customScript)
            throws BuildException2 {
        // A null script writes nothing, so customScriptToString then returns an empty string,
        // which callers test by length.
        if (customScript == null) {
            return;
        }
        CustomScriptMode mode = customScript.getMode();
        if (mode == CustomScriptMode.DIRECT) {
            writer.println(customScript.getContent(true));
        } else if (mode == CustomScriptMode.FILE) {
            String fileName = customScript.getFile(true);
            try {
                File sourceFile = ConfigPaths.resolveFile(fileName, customScript)
                        .getCanonicalFile();
                byte contents[] = FileCopier.readBytes(sourceFile);
                BufferedReader reader = new BufferedReader(new StringReader(new String(contents, "ISO-8859-1")));
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.println(line);
                }
            } catch (IOException e) {
                throw new BuildException2("the custom script file '" + fileName + "' cannot be read.", e);
            }
        }
    }

    public static String customScriptToString(CustomScript customScript) throws BuildException2 {
        StringWriter stringWriter = new StringWriter(16);
        TextPrintWriter printWriter = new TextPrintWriter(stringWriter);
        writeCustomScript(printWriter, customScript);
        printWriter.flush();
        return stringWriter.getBuffer().toString();
    }
}
