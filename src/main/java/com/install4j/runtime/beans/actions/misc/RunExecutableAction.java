/*
 * Collects the settings of an action that starts an external program: what to run, where and with
 * which arguments, whether to wait, where its exit code goes, how its standard streams are
 * redirected and which environment it gets. The class only stores these values through getters and
 * setters; nothing here starts a process or checks one setting against another.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs an executable or a batch file, optionally waiting for its termination.
 */
public class RunExecutableAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Empty by default; neither the getter nor the setter checks that a program name has been
     * given.
     */
    private String executable = "";
    /**
     * A relative File for ".", so once made absolute it resolves against the JVM's working
     * directory (user.dir), not a fixed path.
     */
    private File workingDirectory = new File(".");
    /**
     * An empty array rather than null by default. setArguments stores the given array itself, so
     * later changes to the caller's array show through getArguments.
     */
    private String[] arguments = new String[0];
    private boolean wait = false;
    private String returnCodeVariable = "";
    private boolean logArguments = false;
    private ExecutionType executionType = ExecutionType.MAXIMUM_AVAILABLE;
    /**
     * The three redirection files have no initializer and so start as null, unlike the other
     * object fields here, which all start with a value.
     */
    private File stdoutFile;
    private File stderrFile;
    private File stdinFile;
    private boolean failOnRedirectionError = true;
    private boolean includeParentEnvironmentVariables = true;
    /**
     * LinkedHashMap returns entries in insertion order. setEnvironmentVariables replaces it with
     * the caller's own map, which is used as is and whose iteration order depends on its own type.
     */
    private Map<String, String> environmentVariables = new LinkedHashMap<String, String>();
    /**
     * Both console flags start false and are stored independently; setting keepConsoleWindow does
     * not switch on showWindowsConsole.
     */
    private boolean showWindowsConsole = false;
    private boolean keepConsoleWindow = false;

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public File getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public String[] getArguments() {
        return arguments;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }

    public String getReturnCodeVariable() {
        return returnCodeVariable;
    }

    public void setReturnCodeVariable(String returnCodeVariable) {
        this.returnCodeVariable = returnCodeVariable;
    }

    public boolean isLogArguments() {
        return logArguments;
    }

    public void setLogArguments(boolean logArguments) {
        this.logArguments = logArguments;
    }

    public ExecutionType getExecutionType() {
        return executionType;
    }

    public void setExecutionType(ExecutionType executionType) {
        this.executionType = executionType;
    }

    public File getStdoutFile() {
        return stdoutFile;
    }

    public void setStdoutFile(File stdoutFile) {
        this.stdoutFile = stdoutFile;
    }

    public File getStderrFile() {
        return stderrFile;
    }

    public void setStderrFile(File stderrFile) {
        this.stderrFile = stderrFile;
    }

    public File getStdinFile() {
        return stdinFile;
    }

    public void setStdinFile(File stdinFile) {
        this.stdinFile = stdinFile;
    }

    public boolean isFailOnRedirectionError() {
        return failOnRedirectionError;
    }

    public void setFailOnRedirectionError(boolean failOnRedirectionError) {
        this.failOnRedirectionError = failOnRedirectionError;
    }

    public boolean isIncludeParentEnvironmentVariables() {
        return includeParentEnvironmentVariables;
    }

    public void setIncludeParentEnvironmentVariables(boolean includeParentEnvironmentVariables) {
        this.includeParentEnvironmentVariables = includeParentEnvironmentVariables;
    }

    public Map<String, String> getEnvironmentVariables() {
        return environmentVariables;
    }

    public void setEnvironmentVariables(Map<String, String> environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    public boolean isShowWindowsConsole() {
        return showWindowsConsole;
    }

    public void setShowWindowsConsole(boolean showWindowsConsole) {
        this.showWindowsConsole = showWindowsConsole;
    }

    public boolean isKeepConsoleWindow() {
        return keepConsoleWindow;
    }

    public void setKeepConsoleWindow(boolean keepConsoleWindow) {
        this.keepConsoleWindow = keepConsoleWindow;
    }
}
