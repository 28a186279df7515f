/*
 * Base for Unix archive formats that builds shell-script launchers and adds them, together with
 * configured files, as archive entries. buildLauncher generates each script in the set directory
 * and copies it to its final launcher file. addLinks then turns launchers whose final file exists
 * into archive entries, or, for deferred launchers, into link script text that subclasses such as
 * the Linux builders fill in. In a test run no launcher is copied and no links are added.
 */
package com.install4j.launcher;

import com.launchkit.build.BuildException2;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.archive.FileEntry;
import com.install4j.media.MediaBuilder;
import com.install4j.media.MediaBuilder2;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.DistributionUtils;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.launcher.Launcher2;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

public abstract class UnixPackageBuilder extends MediaBuilder2 {
    private static final String PLATFORM_NAME = "unix";
    private UnixLauncherScriptWriter launcherGenerator;

    protected UnixPackageBuilder(ArchiveConfig config, MediaBuilder builder) {
        super(config, builder, '/');
        launcherGenerator = new UnixLauncherScriptWriter(config, getProjectConfig(), builder);
    }

    /**
     * Returns the <launcher>.vmoptions file written beside the copied launcher when
     * writeVmOptionsFile reports writing it, otherwise an empty set; a test run only generates the
     * script. IOExceptions become BuildException2 carrying just the message.
     */
    @Override
    protected Collection<File> buildLauncher(Launcher2 launcher, ProgressRange pr) throws BuildException2, InterruptedException {
        try {
            getLogger().putBoolean("Generating launcher script file", false);
            File launcherFile = launcherGenerator.writeScript(launcher, getContext().getSetDir());
            File launcherFileFinal = getLauncherFile(launcher).getAbsoluteFile();
            if (getContext().getOptions().isTestRun()) {
                getLogger().putBoolean(ConsoleText.formatPlain("Test run only.") + " Executable is not copied to final destination.", true);
            } else {
                getLogger().putBoolean("Copying " + ConsoleText.formatTitle(launcherFile.getPath()) + " to " +
                                ConsoleText.formatTitle(launcherFileFinal.getPath()), true);
                // Creates the final location's directories before copying.
                launcherFileFinal.getParentFile().mkdirs();
                FileCopier.copyFile(launcherFile, launcherFileFinal);
                File externalVmOptionsFile = new File(launcherFileFinal.getPath() + ".vmoptions");
                if (getContext().writeVmOptionsFile(launcher, externalVmOptionsFile, false)) {
                    return Collections.singleton(externalVmOptionsFile);
                } else {
                    return Collections.emptySet();
                }
            }
        } catch (IOException e) {
            throw new BuildException2("Error creating script: " + e.getMessage());
        }
        return Collections.emptySet();
    }

    /**
     * The Unix mode string is parsed in base 8, so 755 becomes 493; the entry path is passed
     * through prefixed before adding.
     */
    protected void addLinkEntry(Launcher2 launcher) throws IOException, BuildException2, InterruptedException {
        String targetFile;
        targetFile = DistributionUtils.getEntryPath(launcher, null);
        FileEntry entry = new FileEntry(
                prefixed(targetFile),
                Integer.parseInt(launcher.getUnixMode(), 8), getLauncherFile(launcher));
        getArchive().addEntry(entry);
    }

    protected void addLinkScript(Launcher2 launcher) {
    }

    /**
     * Existence of the final launcher file decides inclusion, so a launcher that was never copied
     * gets neither an entry nor a link script.
     */
    private void addLinks() throws IOException, BuildException2, InterruptedException {
        for (Launcher2 launcher : getLaunchers()) {
            File file = getLauncherFile(launcher);
            if (file.exists()) {
                addLinkEntry(launcher);
            }
        }

        for (Launcher2 launcher : getDeferredLaunchers()) {
            File file = getLauncherFile(launcher);
            if (file.exists()) {
                addLinkScript(launcher);
            }
        }
    }

    /**
     * Links are skipped in a test run, matching buildLauncher not copying launchers then.
     */
    @Override
    protected void writeExtras() throws BuildException2, IOException, InterruptedException {
        addConfiguredFiles();
        if (!getContext().getOptions().isTestRun()) {
            addLinks();
        }
    }

    @Override
    public String getFormatName() {
        return "unix";
    }
}
