package com.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task that runs the command-line executable of an installation with a project file. The
 * attributes home, projectFile, verbose, quiet, test, release and destination are common to all
 * tools; subclasses add their own arguments. The build fails if the executable fails.
 */
public abstract class ToolTask extends Task {
    private File home;
    private File projectFile;
    private boolean verbose;
    private boolean quiet;
    private boolean test;
    private String release;
    private File destination;

    /**
     * The name of the tool in messages.
     */
    protected abstract String getToolName();

    /**
     * The name of the executable in the bin directory on Windows.
     */
    protected abstract String getExecutableName();

    /**
     * The name of the executable in the bin directory on other platforms.
     */
    protected abstract String getCommandName();

    /**
     * Adds the arguments of the subclass. The project file is added after them.
     */
    protected abstract void addArguments(List<String> arguments);

    /**
     * The installation directory. If it is not set, the installation that contains this task is
     * used.
     */
    public void setHome(File home) {
        this.home = home;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setDestination(File destination) {
        this.destination = destination;
    }

    @Override
    public void execute() throws BuildException {
        if (projectFile == null) {
            throw new BuildException("The attribute 'projectFile' must be set.");
        }
        File executable = new File(new File(getHome(), "bin"), isWindows() ? getExecutableName() : getCommandName());
        if (!executable.isFile()) {
            throw new BuildException("The " + getToolName() + " executable " + executable.getPath() + " does not exist.");
        }

        List<String> arguments = new ArrayList<String>();
        arguments.add(executable.getPath());
        if (verbose) {
            arguments.add("-v");
        }
        if (quiet) {
            arguments.add("-q");
        }
        if (test) {
            arguments.add("-t");
        }
        if (release != null) {
            arguments.add("-r");
            arguments.add(release);
        }
        if (destination != null) {
            arguments.add("-d");
            arguments.add(destination.getPath());
        }
        addArguments(arguments);
        arguments.add(projectFile.getPath());

        log("Running " + arguments, Project.MSG_VERBOSE);
        int exitCode;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(arguments);
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    log(line);
                }
            } finally {
                reader.close();
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            throw new BuildException("Could not run " + executable.getPath() + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            throw new BuildException("The " + getToolName() + " build was interrupted.", e);
        }
        if (exitCode != 0) {
            throw new BuildException("The " + getToolName() + " build failed with exit code " + exitCode + ".");
        }
    }

    private File getHome() {
        if (home != null) {
            return home;
        }
        try {
            File codeLocation = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            File libDir = codeLocation.isDirectory() ? codeLocation : codeLocation.getParentFile();
            return libDir.getParentFile();
        } catch (URISyntaxException e) {
            throw new BuildException("Please set the attribute 'home' to the " + getToolName() + " installation directory.");
        }
    }

    private static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }
}
