package com.app;

import jargs.gnu.CmdLineParser;

/**
 * The command line of an application: its options, help and version text.
 */
public abstract class CommandLineBase {

    /**
     * Creates the parser with the options of the application.
     */
    public abstract Options createOptions();

    /**
     * Prints the usage and the options to standard error.
     */
    public abstract void printHelp();

    public abstract void printVersion();

    /**
     * Prints the message and the usage and exits with status 1.
     */
    public void failWithUsage(String message) {
        System.err.println("Error: " + message);
        System.err.println();
        printHelp();
        System.exit(1);
    }

    /**
     * The options that every application has. Subclasses add their own.
     */
    public class Options extends CmdLineParser {
        private Option helpOption = addBooleanOption('h', "help");
        private Option versionOption = addBooleanOption('V', "version");
        private Option verboseOption = addBooleanOption('v', "verbose");
        private Option quietOption = addBooleanOption('q', "quiet");
        private Option licenseOption = addStringOption('L', "license");
        private Option testOption = addBooleanOption('t', "test");
        private Option releaseOption = addStringOption('r', "release");
        private Option destinationOption = addStringOption('d', "destination");

        public Options() {
        }

        /**
         * Parses the arguments. An argument that is not understood ends the program with the
         * usage.
         */
        public void parseArgs(String[] args) {
            try {
                parse(args);
            } catch (OptionException e) {
                failWithUsage(e.getMessage());
            }
        }

        public boolean isHelp() {
            return booleanValue(getOptionValue(helpOption));
        }

        public boolean isVersion() {
            return booleanValue(getOptionValue(versionOption));
        }

        public boolean isVerbose() {
            return booleanValue(getOptionValue(verboseOption));
        }

        public boolean isQuiet() {
            return booleanValue(getOptionValue(quietOption));
        }

        public boolean isTest() {
            return booleanValue(getOptionValue(testOption));
        }

        /**
         * The license key given with -L, or null.
         */
        public String getLicenseKey() {
            return (String)getOptionValue(licenseOption);
        }

        /**
         * The version given with -r, or null.
         */
        public String getRelease() {
            return (String)getOptionValue(releaseOption);
        }

        /**
         * The output directory given with -d, or null.
         */
        public String getDestination() {
            return (String)getOptionValue(destinationOption);
        }

        /**
         * The value of a boolean option: false if it was not given.
         */
        protected boolean booleanValue(Object value) {
            return value != null && ((Boolean)value).booleanValue();
        }
    }
}
