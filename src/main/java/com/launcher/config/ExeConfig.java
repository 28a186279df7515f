/*
 * Holds the executable settings of a launcher as plain fields with defaults. Getters can pass
 * string values through the inherited resolve step, and setters report each change through the
 * inherited property change support before storing it. writeTo and readFrom map each field to one
 * attribute of an element and the version information to a versionInfo child, so the attribute
 * names used by the two methods must stay identical, and several of them differ from the field
 * names. readFrom assigns fields directly, so it notifies no listeners, and a missing attribute
 * leaves the current value in place.
 */
package com.launcher.config;

import com.builder.config.ExecutionLevel;
import com.builder.config.entries.VersionInfo;
import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;

import org.jdom.Element;

/**
 * The executable of a launcher: its name and directory, how it runs, its working directory,
 * icon, output redirection, version information and service settings.
 */
public class ExeConfig extends ConfigPart {

    /**
     * Whether a redirection file is overwritten or appended to.
     */
    public enum RedirectMode {
        /**
         * writeTo stores the name() of each constant, not its description, and readFrom matches
         * that name exactly, so renaming a constant makes saved files fall back to the current
         * mode.
         */
        OVERWRITE("overwrite", ">"),
        APPEND("append", ">>");

        /**
         * This is the text returned by toString, for example when the mode is shown in a list; it
         * plays no part in saving or reading.
         */
        private String description;
        /**
         * '>' truncates the target file, while '>>' appends to it.
         */
        private String redirectSymbol;

        RedirectMode(String description, String redirectSymbol) {
            this.description = description;
            this.redirectSymbol = redirectSymbol;
        }

        /**
         * The shell operator of this mode.
         */
        public String getRedirectSymbol() {
            return redirectSymbol;
        }

        public String toString() {
            return description;
        }
    }

    /**
     * Names the child element that holds the version information; writeTo and readFrom both use
     * it.
     */
    private static final String VERSION_INFO_ELEMENT = "versionInfo";

    /**
     * These defaults are the values of a new launcher. They are also what readFrom keeps when an
     * attribute is absent, because it passes each field's current value as the fallback.
     */
    private String name = "";
    private String executableName = "";
    private String directory = "";
    private LaunchType launchType = LaunchType.GUI;
    private ExecutionLevel executionLevel = ExecutionLevel.AS_INVOKER;
    private boolean changeWorkingDirectory = false;
    private String workingDirectory = ".";
    private boolean preserveWorkingDir = false;
    private boolean startInBackground = false;
    private boolean runOnce = false;
    private boolean singleInstance = false;
    private boolean failOnMainThreadException = false;
    private boolean useCustomIcon = false;
    private String iconFile = "";
    private boolean redirectStdout = false;
    /**
     * By default stdout goes to output.log and overwrites it, while stderr goes to error.log and
     * appends.
     */
    private String stdoutFile = "output.log";
    private RedirectMode stdoutMode = RedirectMode.OVERWRITE;
    private boolean redirectStderr = false;
    private String stderrFile = "error.log";
    private RedirectMode stderrMode = RedirectMode.APPEND;
    private boolean requiresAdmin = false;
    private boolean hasTrayIcon = false;
    private boolean skipChecks = false;
    private boolean x64 = false;
    private String jreUrl = "";
    private int jreSize = 0;
    private boolean packed = false;
    /**
     * Saved as serviceStartMode; a value in a file that does not parse as an int leaves the
     * current number in place.
     */
    private int startMode = 2;
    private String dependencies = "";
    private String description = "";
    /**
     * Created in the constructor with the same context and replacer as this part, so its values
     * resolve through the same replacer.
     */
    private VersionInfo versionInfo;

    public ExeConfig(ConfigContext context, VariableReplacer replacer) {
        super(context, replacer);
        versionInfo = new VersionInfo(context, replacer);
    }

    /**
     * The display name of the application, also used for menu entries and services.
     */
    public String getName(boolean resolve) {
        // With resolve false the stored text comes back unchanged, for example for editing; with
        // true the replacer substitutes variable references, and a null value is returned as null
        // either way.
        return resolve(name, resolve);
    }

    public void setName(String name) {
        // Listeners are notified before the field is assigned, so a listener that calls the getter
        // still sees the old value. PropertyChangeSupport sends nothing when the old and new
        // values are equal and non-null, and every notifying setter below follows this order.
        changed("name", this.name, name);
        this.name = name;
    }

    /**
     * The name of the launch type, used to see whether the type of a launcher was changed.
     */
    public String getTypeName(boolean resolve) {
        // Reads the enum constant's name directly, so the result is the same for either value of
        // resolve.
        return launchType.name();
    }

    /**
     * The file name of the executable, without an extension.
     */
    public String getExecutableName(boolean resolve) {
        return resolve(executableName, resolve);
    }

    public void setExecutableName(String executableName) {
        changed("executableName", this.executableName, executableName);
        this.executableName = executableName;
    }

    /**
     * The directory of the executable, relative to the installation directory.
     */
    public String getDirectory(boolean resolve) {
        return resolve(directory, resolve);
    }

    public void setDirectory(String directory) {
        changed("directory", this.directory, directory);
        this.directory = directory;
    }

    /**
     * The directory of the executable with the given separator, "." for none.
     */
    public String getRelativeDirectory(char separator) {
        // Variables are resolved before the separators are changed, so separators that come from a
        // substituted value are converted too; for example, " bin\lib " with '/' gives "bin/lib".
        String relativeDirectory = getDirectory(true).trim().replace('\\', separator).replace('/', separator);
        // A blank directory means the executable sits in the installation directory itself.
        return relativeDirectory.length() == 0 ? "." : relativeDirectory;
    }

    /**
     * The installation directory seen from the directory of the executable, e.g. ".." for "bin"
     * and "." for no directory.
     */
    public String getAppHome() {
        StringBuilder appHome = new StringBuilder();
        // Backslashes become slashes first so that both separators split, and each real segment
        // adds one ".."; for example, "bin/lib" gives "../.." and "./bin" gives "..".
        for (String segment : getDirectory(true).replace('\\', '/').split("/")) {
            // Empty segments come from leading, trailing or doubled slashes and from an empty
            // directory, where split returns a single empty string; "." segments do not add depth.
            if (segment.length() == 0 || segment.equals(".")) {
                continue;
            }
            if (appHome.length() > 0) {
                appHome.append('/');
            }
            appHome.append("..");
        }
        // If no segment was counted, the executable is in the installation directory.
        return appHome.length() == 0 ? "." : appHome.toString();
    }

    public LaunchType getLaunchType() {
        return launchType;
    }

    public void setLaunchType(LaunchType launchType) {
        changed("launchType", this.launchType, launchType);
        this.launchType = launchType;
    }

    public ExecutionLevel getExecutionLevel() {
        return executionLevel;
    }

    public void setExecutionLevel(ExecutionLevel executionLevel) {
        changed("executionLevel", this.executionLevel, executionLevel);
        this.executionLevel = executionLevel;
    }

    public boolean isChangeWorkingDirectory() {
        return changeWorkingDirectory;
    }

    public void setChangeWorkingDirectory(boolean changeWorkingDirectory) {
        changed("changeWorkingDirectory", this.changeWorkingDirectory, changeWorkingDirectory);
        this.changeWorkingDirectory = changeWorkingDirectory;
    }

    /**
     * The working directory, relative to the directory of the executable.
     */
    public String getWorkingDirectory(boolean resolve) {
        // Resolved the same way as the name; the default "." stands for the executable's directory
        // itself.
        return resolve(workingDirectory, resolve);
    }

    public void setWorkingDirectory(String workingDirectory) {
        changed("workingDirectory", this.workingDirectory, workingDirectory);
        this.workingDirectory = workingDirectory;
    }

    /**
     * This setter stores its value without firing a property change, and so do the setters for
     * start in background, run once, admin, tray icon, skip checks, 64-bit, JRE URL, JRE size and
     * packed; listeners do not hear of these changes.
     */
    public void setPreserveWorkingDir(boolean preserveWorkingDir) {
        this.preserveWorkingDir = preserveWorkingDir;
    }

    public void setStartInBackground(boolean startInBackground) {
        this.startInBackground = startInBackground;
    }

    public void setRunOnce(boolean runOnce) {
        this.runOnce = runOnce;
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        changed("singleInstance", this.singleInstance, singleInstance);
        this.singleInstance = singleInstance;
    }

    public boolean isFailOnMainThreadException() {
        return failOnMainThreadException;
    }

    public void setFailOnMainThreadException(boolean failOnMainThreadException) {
        changed("failOnMainThreadException", this.failOnMainThreadException, failOnMainThreadException);
        this.failOnMainThreadException = failOnMainThreadException;
    }

    public boolean isUseCustomIcon() {
        return useCustomIcon;
    }

    public void setUseCustomIcon(boolean useCustomIcon) {
        changed("useCustomIcon", this.useCustomIcon, useCustomIcon);
        this.useCustomIcon = useCustomIcon;
    }

    /**
     * The .ico file of the executable; blank when the icon is made from image files.
     */
    public String getIconFile(boolean resolve) {
        return resolve(iconFile, resolve);
    }

    public void setIconFile(String iconFile) {
        changed("iconFile", this.iconFile, iconFile);
        this.iconFile = iconFile;
    }

    public boolean isRedirectStdout() {
        return redirectStdout;
    }

    public void setRedirectStdout(boolean redirectStdout) {
        changed("redirectStdout", this.redirectStdout, redirectStdout);
        this.redirectStdout = redirectStdout;
    }

    public String getStdoutFile(boolean resolve) {
        return resolve(stdoutFile, resolve);
    }

    public void setStdoutFile(String stdoutFile) {
        changed("stdoutFile", this.stdoutFile, stdoutFile);
        this.stdoutFile = stdoutFile;
    }

    public RedirectMode getStdoutMode() {
        return stdoutMode;
    }

    public void setStdoutMode(RedirectMode stdoutMode) {
        changed("stdoutMode", this.stdoutMode, stdoutMode);
        this.stdoutMode = stdoutMode;
    }

    public boolean isRedirectStderr() {
        return redirectStderr;
    }

    public void setRedirectStderr(boolean redirectStderr) {
        changed("redirectStderr", this.redirectStderr, redirectStderr);
        this.redirectStderr = redirectStderr;
    }

    public String getStderrFile(boolean resolve) {
        return resolve(stderrFile, resolve);
    }

    public void setStderrFile(String stderrFile) {
        changed("stderrFile", this.stderrFile, stderrFile);
        this.stderrFile = stderrFile;
    }

    public RedirectMode getStderrMode() {
        return stderrMode;
    }

    public void setStderrMode(RedirectMode stderrMode) {
        changed("stderrMode", this.stderrMode, stderrMode);
        this.stderrMode = stderrMode;
    }

    public void setRequiresAdmin(boolean requiresAdmin) {
        this.requiresAdmin = requiresAdmin;
    }

    public void setHasTrayIcon(boolean hasTrayIcon) {
        this.hasTrayIcon = hasTrayIcon;
    }

    public void setSkipChecks(boolean skipChecks) {
        this.skipChecks = skipChecks;
    }

    /**
     * Whether a 64-bit executable is made.
     */
    public void setX64(boolean x64) {
        this.x64 = x64;
    }

    /**
     * Where an installer downloads a JRE from when none is found.
     */
    public void setJreUrl(String jreUrl) {
        this.jreUrl = jreUrl;
    }

    /**
     * The unpacked size of a bundled JRE in bytes.
     */
    public void setJreSize(int jreSize) {
        // An int holds sizes up to 2147483647 bytes, and readFrom keeps the current size if the
        // saved value does not parse.
        this.jreSize = jreSize;
    }

    /**
     * Whether the jar files of a bundled JRE are Pack200 compressed.
     */
    public void setPacked(boolean packed) {
        this.packed = packed;
    }

    /**
     * How a service starts: 1 on demand, 2 automatically.
     */
    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        changed("startMode", this.startMode, startMode);
        this.startMode = startMode;
    }

    /**
     * The services a service depends on, separated by commas.
     */
    public String getDependencies(boolean resolve) {
        // The whole comma-separated text is returned as one value; any splitting at the commas
        // happens in the caller.
        return resolve(dependencies, resolve);
    }

    public void setDependencies(String dependencies) {
        changed("dependencies", this.dependencies, dependencies);
        this.dependencies = dependencies;
    }

    public String getDescription(boolean resolve) {
        return resolve(description, resolve);
    }

    public void setDescription(String description) {
        changed("description", this.description, description);
        this.description = description;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void writeTo(Element element) {
        // Strings are written as given, with null written as an empty string; booleans are written
        // as "true" or "false", ints in decimal, and enums by name() so that readFrom can match
        // them.
        setAttribute(element, "name", name);
        setAttribute(element, "executableName", executableName);
        setAttribute(element, "directory", directory);
        setAttribute(element, "launchType", launchType.name());
        setAttribute(element, "executionLevel", executionLevel.name());
        setAttribute(element, "changeWorkingDirectory", changeWorkingDirectory);
        setAttribute(element, "workingDirectory", workingDirectory);
        // From here on several attribute names differ from the field names
        // (preserveWorkingDirectory, trayIcon, serviceStartMode, serviceDependencies,
        // serviceDescription), and readFrom uses the same names.
        setAttribute(element, "preserveWorkingDirectory", preserveWorkingDir);
        setAttribute(element, "startInBackground", startInBackground);
        setAttribute(element, "runOnce", runOnce);
        setAttribute(element, "singleInstance", singleInstance);
        setAttribute(element, "failOnMainThreadException", failOnMainThreadException);
        setAttribute(element, "useCustomIcon", useCustomIcon);
        setAttribute(element, "iconFile", iconFile);
        setAttribute(element, "redirectStdout", redirectStdout);
        setAttribute(element, "stdoutFile", stdoutFile);
        setAttribute(element, "stdoutMode", stdoutMode.name());
        setAttribute(element, "redirectStderr", redirectStderr);
        setAttribute(element, "stderrFile", stderrFile);
        setAttribute(element, "stderrMode", stderrMode.name());
        setAttribute(element, "requiresAdmin", requiresAdmin);
        setAttribute(element, "trayIcon", hasTrayIcon);
        setAttribute(element, "skipChecks", skipChecks);
        setAttribute(element, "x64", x64);
        setAttribute(element, "jreUrl", jreUrl);
        setAttribute(element, "jreSize", jreSize);
        setAttribute(element, "packed", packed);
        setAttribute(element, "serviceStartMode", startMode);
        setAttribute(element, "serviceDependencies", dependencies);
        setAttribute(element, "serviceDescription", description);
        // A new versionInfo child is appended on every call, so calling writeTo twice on one
        // element leaves two such children; readFrom reads only the first.
        Element versionInfoElement = new Element(VERSION_INFO_ELEMENT);
        versionInfo.writeTo(versionInfoElement);
        element.addContent(versionInfoElement);
    }

    public void readFrom(Element element) {
        // Each field's current value is the fallback, so an element missing an attribute leaves
        // that setting unchanged rather than resetting it.
        name = getAttribute(element, "name", name);
        executableName = getAttribute(element, "executableName", executableName);
        directory = getAttribute(element, "directory", directory);
        // Enum values must match constant names exactly, so an unknown or differently cased name
        // keeps the current constant.
        launchType = getAttribute(element, "launchType", launchType);
        executionLevel = getAttribute(element, "executionLevel", executionLevel);
        // Boolean.valueOf gives true only for "true", in any letter case, and false for any other
        // text that is present; a missing attribute instead keeps the current value.
        changeWorkingDirectory = getAttribute(element, "changeWorkingDirectory", changeWorkingDirectory);
        workingDirectory = getAttribute(element, "workingDirectory", workingDirectory);
        preserveWorkingDir = getAttribute(element, "preserveWorkingDirectory", preserveWorkingDir);
        startInBackground = getAttribute(element, "startInBackground", startInBackground);
        runOnce = getAttribute(element, "runOnce", runOnce);
        singleInstance = getAttribute(element, "singleInstance", singleInstance);
        failOnMainThreadException = getAttribute(element, "failOnMainThreadException", failOnMainThreadException);
        useCustomIcon = getAttribute(element, "useCustomIcon", useCustomIcon);
        iconFile = getAttribute(element, "iconFile", iconFile);
        redirectStdout = getAttribute(element, "redirectStdout", redirectStdout);
        stdoutFile = getAttribute(element, "stdoutFile", stdoutFile);
        stdoutMode = getAttribute(element, "stdoutMode", stdoutMode);
        redirectStderr = getAttribute(element, "redirectStderr", redirectStderr);
        stderrFile = getAttribute(element, "stderrFile", stderrFile);
        stderrMode = getAttribute(element, "stderrMode", stderrMode);
        requiresAdmin = getAttribute(element, "requiresAdmin", requiresAdmin);
        hasTrayIcon = getAttribute(element, "trayIcon", hasTrayIcon);
        skipChecks = getAttribute(element, "skipChecks", skipChecks);
        x64 = getAttribute(element, "x64", x64);
        jreUrl = getAttribute(element, "jreUrl", jreUrl);
        // Int values are trimmed and then parsed, so " 42 " gives 42, while "4.2" or a number too
        // large for an int keeps the current size.
        jreSize = getAttribute(element, "jreSize", jreSize);
        packed = getAttribute(element, "packed", packed);
        startMode = getAttribute(element, "serviceStartMode", startMode);
        dependencies = getAttribute(element, "serviceDependencies", dependencies);
        description = getAttribute(element, "serviceDescription", description);
        Element versionInfoElement = element.getChild(VERSION_INFO_ELEMENT);
        // Without this child, the version information keeps its current values.
        if (versionInfoElement != null) {
            versionInfo.readFrom(versionInfoElement);
        }
    }
}
