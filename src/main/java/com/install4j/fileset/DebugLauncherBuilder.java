/*
 * Sets up a debug install directory with a copy of the platform directory, the runtime jar and two
 * launcher scripts for the installer and uninstaller. The directory comes from the system property
 * install4j.cptemp, then install4j.copy. If neither is set and the media builder's options request
 * a debug installer, it is "debug_<name>" under the output directory, cleared first. Each launcher
 * is copied from a template in the application's resource directory, with @VM_PARAMETERS@ and
 * @ARGUMENTS@ replaced by variable-resolved values. The launcher is then prepared for the target
 * platform given by the windows flag. Windows targets also get two native library files.
 */
package com.install4j.fileset;

import com.core.ProgressLog;
import com.common.ui.util.Platform;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.media.MediaBuilder;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.installer.platform.unix.Execution;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugLauncherBuilder {
    private static final String DEBUG_INSTALLER_NAME = "debug_installer";
    private static final String DEBUG_UNINSTALLER_NAME = "debug_uninstaller";

    private static final Pattern VM_PARAMETERS_PATTERN = Pattern.compile("@VM_PARAMETERS@");
    private static final Pattern ARGUMENTS_PATTERN = Pattern.compile("@ARGUMENTS@");

    public static void writeDebugLaunchers(MediaBuilder mediaBuilder, String exeOrBinName, File platformDir, String vmParameters, ProjectConfig projectConfig, boolean windows) throws IOException {
        Install4JApplication install4JApplication = Install4JApplication.getInstance();
        ProgressLog progressLog = mediaBuilder.getPreferenceStore();

        // A set system property wins, and then the createDebugInstaller option is not consulted
        // and nothing is cleared.
        String debugInstallDir = System.getProperty("install4j.cptemp");
        if (debugInstallDir == null) {
            debugInstallDir = System.getProperty("install4j.copy");
        }
        if (debugInstallDir == null && mediaBuilder.getOptions().isCreateDebugInstaller()) {
            // Only the text after the last dot is cut, so "setup.exe" gives "debug_setup" and
            // "my.app.exe" gives "debug_my.app".
            int extensionPos = exeOrBinName.lastIndexOf('.');
            if (extensionPos > -1) {
                exeOrBinName = exeOrBinName.substring(0, extensionPos);
            }
            File debugInstallDirFile = new File(mediaBuilder.getOutputDir(), "debug_" + exeOrBinName).getCanonicalFile();
            debugInstallDir = debugInstallDirFile.getAbsolutePath();
            progressLog.log("Deleting files in existing debug directory " + ConsoleText.formatCode(debugInstallDir), true);
            FileCopier.deleteContents(debugInstallDirFile);
            // The "user" subdirectory is handed to deleteContents in a separate call after the
            // directory itself.
            FileCopier.deleteContents(new File(debugInstallDirFile, "user"));
        }

        if (debugInstallDir != null) {
            File debugInstallDirFile;
            debugInstallDirFile = new File(debugInstallDir);
            progressLog.log("", false);
            // The warning is logged only when Pack200 is enabled for the project and compression
            // is not skipped for this build.
            if (mediaBuilder.getProject().getGeneralSettings().isPack200Compression() && !mediaBuilder.getOptions().isSkipCompression()) {
                mediaBuilder.getPreferenceStore().log(ConsoleText.formatWarning("[WARNING] Pack 200 will not be applied to all files when building debug installers."), false);
            }
            progressLog.log("Copying debug installer to " + ConsoleText.formatCode(debugInstallDirFile.getPath()), false);
            debugInstallDirFile.mkdirs();
            FileCopier.copyDirectory(platformDir, debugInstallDirFile, true);
            FileCopier.copyFile(install4JApplication.getRuntimeJar(), new File(debugInstallDirFile, "i4jruntime.jar"));
            // The order must match the array from buildReplacements, where index 0 holds the VM
            // parameters and index 1 the arguments.
            Pattern[] patterns = new Pattern[]{VM_PARAMETERS_PATTERN, ARGUMENTS_PATTERN};
            File installer = createFilteredLauncher(DEBUG_INSTALLER_NAME + launcherExtension(windows), debugInstallDirFile, patterns, buildReplacements(vmParameters, projectConfig, ApplicationType.INSTALL));
            makeLauncherExecutable(installer, windows);
            File uninstaller = createFilteredLauncher(DEBUG_UNINSTALLER_NAME + launcherExtension(windows), debugInstallDirFile, patterns, buildReplacements(vmParameters, projectConfig, ApplicationType.UNINSTALL));
            makeLauncherExecutable(uninstaller, windows);
            if (windows) {
                // The 32-bit library is stored under a ".32" suffix, while the 64-bit file keeps
                // its name.
                copyRuntimeFile("i4jinst.dll", "i4jinst.dll.32", debugInstallDirFile);
                copyRuntimeFile("i4jinst.dll.64", "i4jinst.dll.64", debugInstallDirFile);
            }
            progressLog.log(ConsoleText.formatPlain("Please see the debug launchers in that directory for more information."), false);
            progressLog.log("", false);
        }
    }

    /**
     * Looks up the application bean for the given type and joins the builder's VM parameters with
     * the application's own, adding a space only when the first part is non-empty. For example,
     * "-Xmx256m" and "-Dx=1" give "-Xmx256m -Dx=1", while "" and "-Dx=1" give "-Dx=1".
     */
    private static String[] buildReplacements(String vmParameters, ProjectConfig projectConfig, ApplicationType appType) {
        Application application = projectConfig.getActionConfig().findApplication(appType).getBean();
        String quotedVmParameters = quoteForReplacement(vmParameters + (vmParameters.length() == 0 ? "" : " ") + application.getVmParameters(), projectConfig);
        String quotedArguments = quoteForReplacement(application.getArguments(), projectConfig);
        return new String[]{quotedVmParameters, quotedArguments};
    }

    /**
     * Variables are resolved first, and the result then goes through Matcher.quoteReplacement.
     * Backslashes and dollar signs in it therefore stay literal text instead of being read as
     * group references when used as a regex replacement.
     */
    private static String quoteForReplacement(String s, ProjectConfig projectConfig) {
        return Matcher.quoteReplacement(projectConfig.getVariableProvider().resolve(s));
    }

    /**
     * Compares the host platform with the target. On a Windows host, a Unix target gets
     * prepareUnixScript and a Windows target is left as is. On another host, a Windows target gets
     * prepareWindowsScript and a Unix target is made executable with chmod u+x. A failed chmod is
     * only printed, not thrown.
     */
    private static void makeLauncherExecutable(File launcher, boolean windows) throws IOException {
        if (Platform.isWindows()) {
            if (!windows) {
                FileCopier.prepareUnixScript(launcher);
            }
        } else if (windows) {
            FileCopier.prepareWindowsScript(launcher);
        } else {
            try {
                Execution.executeAndWait(new String[]{"chmod", "u+x", launcher.getAbsolutePath()}, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String launcherExtension(boolean windows) {
        if (windows) {
            return ".bat";
        } else {
            return ".sh";
        }
    }

    private static File copyRuntimeFile(String nameInJar, String targetName, File targetDir) throws IOException {
        File jarDll = new File(Install4JApplication.getInstance().getResourceDirectory(), nameInJar);
        File installerDll = new File(targetDir, targetName);
        FileCopier.copyFile(jarDll, installerDll);
        return installerDll;
    }

    /**
     * The template and the output share the same file name, so the template is read from the
     * resource directory and the filtered copy is written into targetDir.
     */
    private static File createFilteredLauncher(String name, File targetDir, Pattern[] patterns, String[] replacements) throws IOException {
        File jarLauncher = new File(Install4JApplication.getInstance().getResourceDirectory(), name);
        File launcher = new File(targetDir, name);
        FileCopier.copyWithReplacements(jarLauncher, launcher, patterns, replacements);
        return launcher;
    }

}
