/*
 * Command-line tool that packs a JRE home directory into a bundle archive. The constructor parses
 * and checks the arguments and exits the process on any error or after printing help. As a result,
 * by the time main calls createBundle, javaHome and outputDirectory name existing directories. The
 * instance then acts as the callback for JreArchiveTask: the task reads its settings from the
 * getters and reports progress, file names, success and errors back, which are printed to the
 * console. Errors end the process with status 1.
 */
package com.install4j;

import com.app.PreferenceStore;
import com.app.LauncherApplication;
import com.install4j.jrepack.JreArchiveCallback;
import com.install4j.jrepack.JreArchiveTask;

import jargs.gnu.CmdLineParser;

import java.io.File;

public class CreateBundleApplication implements JreArchiveCallback {
    private static final String COMMAND_NAME = "createbundle";
    private CreateBundleOptions options = new CreateBundleOptions();
    private String javaHome;
    private String bundleVersion;
    private String bundleId;
    private String outputDirectory;

    /**
     * Exits with status 1 on a parse error, or when the number of non-option arguments is not
     * exactly one. Exits with status 0 after printing help, which is checked only once parsing
     * succeeds. An absent -o falls back to the working directory, which is still validated;
     * version and id stay null when not given.
     */
    public CreateBundleApplication(String[] args) {
        try {
            options.parse(args);
        } catch (CmdLineParser.OptionException e) {
            printError(e.getMessage());
            System.exit(1);
        }
        if (options.isHelp()) {
            printHelp();
            System.exit(0);
        }
        String[] arguments = options.getRemainingArgs();
        if (arguments.length != 1) {
            printUsage();
            System.exit(1);
        }
        javaHome = arguments[0];
        validateDirectory(javaHome, "java home");
        outputDirectory = options.getOutputDirectory();
        if (outputDirectory == null) {
            outputDirectory = System.getProperty("user.dir");
        }
        validateDirectory(outputDirectory, "output");
        bundleVersion = options.getVersion();
        bundleId = options.getId();
    }

    /**
     * Exits with status 1 when the path is missing or names a file instead of a directory.
     * Existence is checked first so each case prints its own message.
     */
    private void validateDirectory(String p, String description) {
        File f = new File(p);
        if (!f.exists()) {
            System.err.println("The " + description + " directory " + f.getPath() + " does not exist.");
            System.exit(1);
        }
        if (!f.isDirectory()) {
            System.err.println("The " + description + " directory " + f.getPath() + " is not a directory.");
            System.exit(1);
        }
    }

    /**
     * Calls the task's run method directly, passing this object as the callback through which the
     * task reads its settings and reports results.
     */
    private void createBundle() {
        JreArchiveTask archiveTask = new JreArchiveTask(this);
        archiveTask.run();
    }

    /**
     * Prints the message prefixed with the program name, followed by the short usage text, all on
     * standard error.
     */
    public void printError(String message) {
        System.err.println(LauncherApplication.PROGRAM_NAME + ": " + message);
        printUsage();
    }

    private void printUsage() {
        System.err.println("Usage: " + COMMAND_NAME + " [OPTIONS] [JRE home directory]");
        System.err.println("Try 'createbundle --help for more information'");
    }

    private void printHelp() {
        System.err.println("JRE bundle command line creation utility.");
        System.err.println("Usage: " + COMMAND_NAME + " [OPTIONS] [JRE home directory]");
        System.err.println();
        System.err.println("Options:");
        System.err.println("-h,  --help               displays this help.");
        System.err.println("-o,  --output             Output directory, default is the current directory.");
        System.err.println("-v,  --version=VERSION    JRE version to be used in the bundle file name.");
        System.err.println("                          The default is the version as reported by the JRE.");
        System.err.println("-i,  --id                 sets custom id for bundle file name.");
        System.err.println("                          The default is the empty string.");
        System.err.println();
        System.err.println("Mail bug reports and suggestions to support@vendor.example");
    }

    public void reportProgress(String progress) {
        System.out.println(progress);
    }

    public void setCurrentFile(String file) {
        System.out.println("  " + file);
    }

    /**
     * No preference store is supplied, so the task receives null here.
     */
    public PreferenceStore getArchiveContext() {
        return null;
    }

    /**
     * Always allows overwriting an existing archive, without prompting.
     */
    public boolean confirmOverwrite(File archiveFile) {
        return true;
    }

    public void onArchiveCreated(File archiveFile) {
        System.out.println("The bundle file " + archiveFile.getPath() + " was successfully created.");
    }

    /**
     * Ends the process with status 1, so control never returns to the task after a write failure.
     */
    public void onArchiveError(Throwable exception, File archiveFile) {
        System.err.println("There was an error when writing the JRE bundle to " + archiveFile.getPath());
        System.err.println("The error message was: " + exception.getMessage());
        System.exit(1);
    }

    /**
     * Also ends the process with status 1 after printing the task's message.
     */
    public void reportVersionError(String errorMessage) {
        System.err.println(errorMessage);
        System.exit(1);
    }

    public String getJavaHome() {
        return javaHome;
    }

    /**
     * Holds the -v value, or null when -v was absent.
     */
    public String getJavaVersion() {
        return bundleVersion;
    }

    /**
     * Holds the -i value, used as the archive suffix, or null when -i was absent.
     */
    public String getArchiveSuffix() {
        return bundleId;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * jargs parser that declares the four options. Each getter reads the parsed value of one
     * option, so parse must run before any getter is called.
     */
    private static class CreateBundleOptions extends CmdLineParser {
        private Option helpOption = addBooleanOption('h', "help");
        private Option outputOption = addStringOption('o', "output");
        private Option versionOption = addStringOption('v', "version");
        private Option idOption = addStringOption('i', "id");

        public CreateBundleOptions() {
        }

        public boolean isHelp() {
            return toBoolean(getOptionValue(helpOption));
        }

        public String getOutputDirectory() {
            return (String) getOptionValue(outputOption);
        }

        public String getVersion() {
            return (String) getOptionValue(versionOption);
        }

        public String getId() {
            return (String) getOptionValue(idOption);
        }

        /**
         * Boolean options give null when they were not on the command line, so null maps to false.
         */
        protected boolean toBoolean(Object optionValue) {
            if (optionValue == null) {
                return false;
            }
            return ((Boolean) optionValue).booleanValue();
        }
    }

    /**
     * The constructor may exit the process during parsing or validation, in which case
     * createBundle is never reached.
     */
    public static void main(String[] args) {
        Install4JApplication.startWithFile(null);
        new CreateBundleApplication(args).createBundle();
    }
}
