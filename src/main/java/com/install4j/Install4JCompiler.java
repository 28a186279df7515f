/*
 * Command-line front end of the installer compiler: it supplies the option set, help text and
 * media type listing to the shared command-line base. CompilerOptions adds options for media
 * selection, debug, compression and variable overrides. After the base parse, parseArgs rejects
 * --build-selected combined with --build-ids and rejects unknown media types. It also builds the
 * variable map eagerly, turning any definition error into a usage failure. Variable files load
 * before -D definitions, so a -D entry replaces a file entry with the same media id and name.
 */
package com.install4j;

import com.app.CommandLineBase;
import com.app.common.ArgumentException;
import com.common.util.io.FileCopier;
import com.install4j.config.MediaSetList;
import com.install4j.config.variables.Variable;

import jargs.gnu.CmdLineParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Install4JCompiler extends CommandLineBase {

    @Override
    public Options createOptions() {
        return new CompilerOptions();
    }

    @Override
    public void printHelp() {
        System.err.println("Example Software's install4j, a Java installer builder.");
        System.err.println("Usage: install4jc [OPTIONS] [config file]");
        System.err.println();
        System.err.println("Options:");
        System.err.println("-h,  --help                displays this help.");
        System.err.println("-V,  --version             displays the version of install4j.");
        System.err.println("-v,  --verbose             makes install4j more talkative.");
        System.err.println("-q,  --quiet               quiet (no terminal output).");
        System.err.println("-L,  --license=KEY         update license key for install4j.");
        System.err.println("-t,  --test                test run.");
        System.err.println("-g,  --debug               create additional debug installer.");
        System.err.println("-n,  --faster              disable LZMA and Pack200 compression.");
        System.err.println("-r,  --release=STRING      override application version.");
        System.err.println("-d,  --destination=STRING  override output directory for media.");
        System.err.println("-s,  --build-selected      build the selected media files only.");
        System.err.println("-b,  --build-ids=ID[,ID]   build the media files with given IDs.");
        System.err.println("-m,  --media-types=T[,T]   build only the specified media types.");
        System.err.println("-M,  --list-media-types    list available media types.");
        System.err.println("-D NAME=VALUE[,NAME=VALUE] override compiler variable NAME with value VALUE");
        System.err.println("                             prefix NAME with ID: to specify media set");
        System.err.println("-f,  --var-file=           load variable definitions from file");
        System.err.println("        [CHARSET:]FILENAME ");
        System.err.println();
        System.err.println("Mail bug reports and suggestions to support@vendor.example");
    }

    @Override
    public void printVersion() {
        System.out.println("install4j version 5.0.5 (build 5151), built on 2010-09-29");
    }

    /**
     * Prints every type name returned by MediaSetList to standard output, one per line, indented
     * by two spaces.
     */
    public static void printMediaTypes() {
        System.out.println("The following media types are available for the --media-types option:");
        System.out.println();
        List typeNames = MediaSetList.getTypeNames();
        for (Iterator iter = typeNames.iterator(); iter.hasNext();) {
            String tid = (String) iter.next();
            System.out.print("  ");
            System.out.println(tid);
        }
    }

    /**
     * Non-static inner options class. Its accessors read values parsed by parseArgs, and the
     * variable map is built once and then cached.
     */
    public class CompilerOptions extends Options {
        private CmdLineParser.Option mediaTypesOption = addStringOption('m', "media-types");
        private CmdLineParser.Option listMediaTypesOption = addBooleanOption('M', "list-media-types");
        private CmdLineParser.Option buildSelectedOption = addBooleanOption('s', "build-selected");
        private CmdLineParser.Option buildIdsOption = addStringOption('b', "build-ids");
        private CmdLineParser.Option defineOption = addStringOption('D', "define");
        private CmdLineParser.Option varFileOption = addStringOption('f', "var-file");
        private CmdLineParser.Option debugOption = addBooleanOption('g', "debug");
        private CmdLineParser.Option fasterOption = addBooleanOption('n', "faster");
        /**
         * The outer key is the media set id taken from an ID: prefix, or null for definitions
         * without one; the inner key is the variable name.
         */
        private Map<String, Map<String, Variable>> variables;

        public CompilerOptions() {
        }

        /**
         * Splits on either comma or semicolon, so "a,b;c" gives three types; returns null when -m
         * is absent.
         */
        public String[] getMediaTypes() {
            String stringValue = (String) getOptionValue(mediaTypesOption);
            return stringValue != null ? stringValue.split(",|;") : null;
        }

        public boolean isListMediaTypes() {
            return booleanValue(getOptionValue(listMediaTypesOption));
        }

        public boolean isBuildSelected() {
            return booleanValue(getOptionValue(buildSelectedOption));
        }

        /**
         * Uses the same separator rule as the media types: "1;2,3" gives three ids, and the result
         * is null when -b is absent.
         */
        public String[] getBuildIds() {
            String stringValue = (String) getOptionValue(buildIdsOption);
            return stringValue != null ? stringValue.split(",|;") : null;
        }

        public boolean isDebug() {
            return booleanValue(getOptionValue(debugOption));
        }

        public boolean isFaster() {
            return booleanValue(getOptionValue(fasterOption));
        }

        /**
         * The map is created before loading because parseVariable writes into it. Files are loaded
         * before defines so that -D values take precedence.
         */
        public Map<String, Map<String, Variable>> getVariables() throws ArgumentException {
            if (variables == null) {
                variables = new HashMap<String, Map<String, Variable>>();
                loadVarFiles();
                loadDefines();
            }
            return variables;
        }

        /**
         * One option value can name several files separated by semicolons; they are loaded in the
         * order given.
         */
        private void loadVarFiles() throws ArgumentException {
            String optionValue = (String) getOptionValue(varFileOption);
            if (optionValue != null) {
                String[] files = optionValue.split(";");
                for (int i = 0; i < files.length; i++) {
                    String file = files[i];
                    loadVarFile(file);
                }
            }
        }

        /**
         * Reads an optional CHARSET: prefix, strips a UTF-8 byte order mark, decodes the bytes,
         * and passes each non-blank, non-comment line to parseVariable as NAME=VALUE.
         */
        private void loadVarFile(String file) {
            String encoding = null;
            int p = file.indexOf(':');
            // The colon counts as a charset separator only beyond index 2. So "C:\vars.txt" (colon
            // at 1) stays a path, while "UTF-8:vars.txt" (colon at 5) yields charset UTF-8 and
            // file vars.txt.
            if (p > 2) {
                encoding = file.substring(0, p);
                file = file.substring(p + 1);
            }
            try {
                byte[] content = FileCopier.readBytes(file);
                // strip a UTF-8 byte order mark
                if (content.length >= 3 && content[0] == (byte) 0xef && content[1] == (byte) 0xbb && content[2] == (byte) 0xbf) {
                    // A byte order mark implies UTF-8 only when no charset was named; an explicit
                    // charset still takes precedence.
                    if (encoding == null) {
                        encoding = "UTF-8";
                    }
                    byte[] tmp = new byte[content.length - 3];
                    System.arraycopy(content, 3, tmp, 0, tmp.length);
                    content = tmp;
                }
                String string;
                // Without a charset, the platform default encoding decodes the bytes.
                if (encoding == null) {
                    string = new String(content);
                } else {
                    string = new String(content, encoding);
                }
                // Splits on a newline preceded by any number of carriage returns, so both LF and
                // CRLF line endings work.
                String[] lines = string.split("\\r*\\n");
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i].trim();
                    // After trimming, blank lines and lines starting with # are skipped as
                    // comments.
                    if (line.length() != 0 && !line.startsWith("#")) {
                        parseVariable(line);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException is a subclass of IOException, so it must be caught
                // first to get its own message. Both failures become ArgumentException, which
                // parseArgs reports as a usage error.
                throw new ArgumentException("unsupported encoding '" + encoding + "': " + e.getMessage());
            } catch (IOException e) {
                throw new ArgumentException("cannot read file '" + file + "': " + e.getMessage());
            }
        }

        /**
         * -D definitions are separated by commas only, so "A=1,B=2" yields two variables.
         */
        private void loadDefines() throws ArgumentException {
            String optionValue = (String) getOptionValue(defineOption);
            if (optionValue != null) {
                String[] defines = optionValue.split(",");
                for (int i = 0; i < defines.length; i++) {
                    String define = defines[i];
                    parseVariable(define);
                }
            }
        }

        /**
         * Splits at the first '=', so "X=a=b" gives name X and value "a=b". A media id may precede
         * the first ':' of the name part, so "12:X=1" stores X=1 under id "12". A later definition
         * with the same id and name replaces the earlier one.
         */
        private void parseVariable(String define) throws ArgumentException {
            int equalsPos = define.indexOf('=');
            if (equalsPos < 0) {
                throw new ArgumentException("'" + define + "' is not a valid variable definition. Variables must be defined like NAME=VALUE.");
            }
            String nameString = define.substring(0, equalsPos);
            String tid = null;
            int idPos = nameString.indexOf(':');
            if (idPos > -1) {
                tid = nameString.substring(0, idPos);
                nameString = nameString.substring(idPos + 1);
            }
            String value = define.substring(equalsPos + 1);
            Variable variable = new Variable(null);
            variable.setName(nameString);
            variable.setValue(value);

            Map<String, Variable> vars = variables.get(tid);
            if (vars == null) {
                vars = new HashMap<String, Variable>();
                variables.put(tid, vars);
            }
            vars.put(variable.getName(), variable);
        }

        /**
         * Runs the base parse first so that option values are available to the checks below; each
         * failed check is reported through failWithUsage.
         */
        @Override
        public void parseArgs(String[] args) {
            super.parseArgs(args);
            String[] buildIds = getBuildIds();
            // Only a --build-ids value that actually lists ids conflicts with --build-selected.
            if (buildIds != null && isBuildSelected() && buildIds.length > 0) {
                failWithUsage("cannot specify --build-selected and --build-ids at the same time.");
            }

            String[] mediaTypes = getMediaTypes();
            if (mediaTypes != null) {
                List typeNames = MediaSetList.getTypeNames();
                String currentType = null;
                for (int i = 0; i < mediaTypes.length; i++) {
                    currentType = mediaTypes[i];
                    // Each requested type must match one of the names MediaSetList reports,
                    // compared exactly.
                    if (!typeNames.contains(currentType)) {
                        failWithUsage("'" + currentType + "' is not a valid media type.");
                    }
                }
            }
            // Building the variables here reports bad definitions or unreadable files at parse
            // time, and the cached map serves later getVariables calls.
            try {
                getVariables();
            } catch (ArgumentException e) {
                failWithUsage(e.getMessage());
            }
        }
    }
}
