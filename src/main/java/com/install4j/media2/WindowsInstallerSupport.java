/*
 * Shared Windows build helpers for both the installer and ZIP builders. They name the platform by
 * bitness, list the native support files, compile a launcher and write its .vmoptions file, and
 * run the configured post-processor on a built executable. createLauncherFiles calls
 * runPostProcessor after compiling, so launchers go through the same post-processing as the
 * installer. The nested PlatformFile pairs a file on disk with the entry name it gets in an
 * archive.
 */
package com.install4j.media2;

import com.app.PreferenceStore;
import com.launchkit.build.BuildException2;
import com.builder.compile.Compiler;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.common.util.lang.ProcessWatcher;
import com.common.util.system.ProgressRange;
import com.common.util.lang.StringJoiner;
import com.install4j.Install4JApplication;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.MediaBuilder;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.DistributionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public class WindowsInstallerSupport {
    private static final String PLATFORM_WINDOWS = "windows";
    private static final String PLATFORM_WINDOWS_X64 = "windows-x64";
    private static final String SHFOLDER_DLL = "_shfoldr.dll";
    private static final String UNICOWS_DLL = "unicows.dll";
    private static final String DELETE_TOOL_EXE = "i4jdel.exe";
    private static final String EXECUTABLE_PLACEHOLDER = "$EXECUTABLE";
    private static final String OUTFILE_PLACEHOLDER = "$OUTFILE";

    public static String getPlatformName(Bitness bitConfig) {
        // Only ONLY_64 maps to windows-x64; every other bitness value maps to windows.
        if (bitConfig == Bitness.ONLY_64) {
            return PLATFORM_WINDOWS_X64;
        } else {
            return PLATFORM_WINDOWS;
        }
    }

    public static boolean isWindowsPlatform(String platform) {
        return platform.equals(PLATFORM_WINDOWS_X64) || platform.equals(PLATFORM_WINDOWS);
    }

    /**
     * The 64-bit set has two files, with i4jinst.dll.64 renamed to i4jinst.dll. The 32-bit set has
     * four, each named after its own file. Both include the delete tool.
     */
    public static PlatformFile[] getPlatformFiles(boolean x64) {
        File installDir = Install4JApplication.getInstance().getInstallDir();
        if (x64) {
            return new PlatformFile[]{
                    new PlatformFile(new File(installDir, "i4jinst.dll.64"), "i4jinst.dll"),
                    new PlatformFile(new File(installDir, DELETE_TOOL_EXE))
            };
        } else {
            return new PlatformFile[]{
                    new PlatformFile(new File(installDir, SHFOLDER_DLL)),
                    new PlatformFile(new File(installDir, "i4jinst.dll")),
                    new PlatformFile(new File(installDir, UNICOWS_DLL)),
                    new PlatformFile(new File(installDir, DELETE_TOOL_EXE))
            };
        }
    }

    public static Collection<File> createLauncherFiles(Launcher2 launcherConfig, ProgressRange progress, MediaBuilder context, ArchiveConfig config) throws BuildException2, InterruptedException, IOException {
        ConfigFile configFile = launcherConfig.getLauncherSettings();
        // Both settings are written into the launcher's config before compile, so the compiled
        // executable gets them.
        configFile.getExeConfig().setX64(config.getJreBitType() == Bitness.ONLY_64);
        configFile.getAbstractConfig().setInstallDir(context.getDistDir().getPath());

        File launcherDir = DistributionUtils.getOutputDir(launcherConfig, context, context.getDistDir());
        Compiler compiler = createLauncherBuilder(launcherConfig, progress, context);
        // Build files go to setDir/launcher followed by the id, so each launcher id gets its own
        // build directory.
        File launcherExecutable = compiler.compile(launcherDir.getAbsolutePath(), new File(context.getSetDir(), "launcher" + launcherConfig.getId()));
        runPostProcessor(launcherExecutable, config, context);

        ExeConfig exeConfig = configFile.getExeConfig();
        File vmOptionsFile = new File(launcherDir, exeConfig.getExecutableName(true) + ".vmoptions");
        // Returns the .vmoptions file as the only extra file when the context reports that it was
        // written, and an empty set otherwise.
        if (context.writeVmOptionsFile(launcherConfig, vmOptionsFile, true)) {
            return Collections.singleton(vmOptionsFile);
        } else {
            return Collections.emptySet();
        }
    }

    private static Compiler createLauncherBuilder(Launcher2 launcherConfig, ProgressRange progress, MediaBuilder context) {
        PreferenceStore logger = context.getPreferenceStore();
        // With a progress range the logger is quiet, so putBoolean messages with a false value are
        // dropped while floats are scaled into the range.
        if (progress != null) {
            logger = new ForwardingInstallLogger(context.getPreferenceStore(), progress, true);
        }
        return new LauncherBuilder(launcherConfig, logger, context.getDistDir());
    }

    public static void runPostProcessor(File inputFile, ArchiveConfig config, MediaBuilder context) throws BuildException2, IOException {
        // The post-processor runs in the project file's directory. With no project file,
        // workingDir stays null and Runtime.exec uses the builder process's current directory.
        File workingFile = context.getProject().getProjectFile();
        File workingDir = null;
        if (workingFile != null) {
            workingDir = workingFile.getParentFile();
        }

        PreferenceStore statusLogger = context.getPreferenceStore();
        if (!config.isRunPostProcessor()) {
            return;
        }
        // Nothing runs when post-processing is disabled or the command is blank after trimming.
        String postProcessor = config.getPostProcessor(true).trim();
        if (postProcessor.length() == 0) {
            return;
        }
        statusLogger.putBoolean("Running post-processor", false);
        List parts = new ArrayList();
        StringJoiner.splitInto(parts, postProcessor);

        boolean iterError = false;
        boolean logError = true;

        File outputFile = null;
        String executablePath = inputFile.getAbsolutePath();
        String outputFilePath = inputFile.getAbsolutePath();
        // In each argument, $EXECUTABLE is replaced by the built file's path. $OUTFILE becomes a
        // temp "signed" .exe created next to it when an argument names it, and otherwise resolves
        // to the input path itself. The "$" is escaped so it matches literally, and
        // quoteReplacement keeps backslashes in Windows paths intact.
        for (ListIterator it = parts.listIterator(); it.hasNext();) {
            String arg = (String) it.next();
            if (arg.contains(OUTFILE_PLACEHOLDER)) {
                outputFile = File.createTempFile("signed", ".exe", inputFile.getParentFile());
                outputFilePath = outputFile.getAbsolutePath();
            }
            arg = arg.replaceAll("\\" + EXECUTABLE_PLACEHOLDER, Matcher.quoteReplacement(executablePath));
            arg = arg.replaceAll("\\" + OUTFILE_PLACEHOLDER, Matcher.quoteReplacement(outputFilePath));
            it.set(arg);
        }

        statusLogger.putBoolean("Post-processor command is " + ConsoleText.formatTitle(StringJoiner.joinArguments((String[]) parts.toArray(new String[parts.size()]))), true);
        logError = config.isFailOnPostProcessorError();

        // When failures are set to fail the build, problems are logged as [ERROR] and end in
        // BuildException2. Otherwise they are [WARNING] lines and the build goes on.
        String messagePrefix = logError ? "[ERROR] " : "[WARNING] ";
        Process p;
        try {
            p = Runtime.getRuntime().exec((String[]) parts.toArray(new String[parts.size()]), null, workingDir);
            StringBuffer processOutput = new StringBuffer();
            ProcessWatcher.watch(p, processOutput);
            try {
                int result = p.waitFor();
                if (result != 0) {
                    statusLogger.putBoolean(ConsoleText.formatWarning(messagePrefix + "Post-processor returned " + result), false);
                    iterError = true;
                }
            } catch (InterruptedException e) {
                // On interruption the process is destroyed, the thread's interrupt flag is
                // restored and the run counts as failed.
                iterError = true;
                e.printStackTrace();
                p.destroy();
                Thread.currentThread().interrupt();
            }
            if (processOutput.length() > 0) {
                statusLogger.putBoolean(processOutput.toString(), !logError || !iterError);
            }
        } catch (IOException e) {
            statusLogger.putBoolean(ConsoleText.formatWarning(messagePrefix + "Could not run post-processor: " + e.getMessage()),  false);
            iterError = true;
        }
        // On success with $OUTFILE, the original is deleted and the temp file renamed onto its
        // path, so callers keep using inputFile; if either step fails, IOException is thrown. On
        // failure the temp file is removed and the original stays.
        if (!iterError && outputFile != null) {
            if (!inputFile.delete()) {
                throw new IOException("could not delete " + inputFile);
            } else {
                if (!outputFile.renameTo(inputFile)) {
                    throw new IOException("could not rename " + outputFile + " to " + inputFile);
                }
            }
        }

        if (iterError && outputFile != null) {
            outputFile.delete();
        }

        if (iterError && logError) {
            throw new BuildException2("Post-processor failed");
        }
    }

    public static class PlatformFile {
        private File file;
        private String name;

        public PlatformFile(File file) {
            this.file = file;
            this.name = file.getName();
        }

        public PlatformFile(File file, String name) {
            this.file = file;
            this.name = name;
        }

        public File getFile() {
            return file;
        }

        public String getName() {
            return name;
        }
    }
}
