/*
 * A DMG installer that ships one macOS app bundle. `buildLauncher` builds the bundle in
 * `bundleTempSingle` under the set folder and keeps its `MacBundleBuilder`. `getEntryPrefix`,
 * `addContentFiles` and `shouldIncludeApplication` all read that builder or its folder, so
 * `buildLauncher` must run first. No uninstaller launcher config is created for this media.
 */
package com.install4j.macos;

import com.common.util.system.ProgressRange;
import com.launchkit.build.BuildException2;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.archive.Bitness;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.archive.MacBundleConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.launcher2.MacSingleBundleLauncher;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class SingleBundleInstallerBuilder extends DmgInstallerBuilder {
    private MacBundleBuilder macBundleBuilder;
    private File tempDir;

    public SingleBundleInstallerBuilder(MacBundleConfig archive, MediaBuilder context) {
        super(archive, context);
        if (context.getProject().getActionConfig().getInstallerType() == 2) {
            context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] Mac OS X single bundle media files cannot be used for add-on installers."), false);
            context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("Please use a Mac OS X folder installer for creating add-on installers for both single bundle and folder targets."), false);
        }
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new MacSingleBundleLauncher(this);
    }

    @Override
    protected void addContentFiles(ZipArchiveWriter generalArchive, Set<Integer> platforms) throws IOException, InterruptedException {
        // The bundle folder is added to the general archive only when the platform set is exactly
        // {0}, using '\\' as the separator and no mode filter, before the superclass adds its
        // content.
        if (platforms.size() == 1 && platforms.contains(0))
            FileTreeWalker.walkFiles(generalArchive, tempDir, "", true, null, getContext(), '\\');
        super.addContentFiles(generalArchive, platforms);
    }

    @Override
    protected String getEntryPrefix() {
        // Entries are placed under the bundle's resource path.
        return macBundleBuilder.bundleResourcePath();
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 macLauncherConfig, ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        tempDir = new File(getContext().getSetDir(), "bundleTempSingle");
        //noinspection ResultOfMethodCallIgnored
        tempDir.mkdir();

        String bundleName = ((InstallerArchive)getMediaFile()).getInstallDir(true);
        macBundleBuilder = new MacBundleBuilder(bundleName, true, macLauncherConfig, getContext(), getMediaFile().getJreBitType() == Bitness.ONLY_32);
        // Unlike the shared helper, this build reads its resources from `getOutputDirectory()`
        // rather than the distribution folder.
        macBundleBuilder.build(tempDir, getOutputDirectory());

        File bundleResourceDir = new File(new File(tempDir, macBundleBuilder.bundleResourcePath()), ".install4j");
        // The splash image goes into `<resource path>/.install4j` inside the temporary bundle.
        MacBundleUtil.copyExternalFiles(macLauncherConfig, bundleResourceDir, getContext());
        return Collections.emptySet();
    }

    @Override
    public Launcher2 createUninstallerConfig() {
        // Returning null means this media provides no uninstaller launcher config.
        return null;
    }

    @Override
    protected boolean shouldIncludeApplication(ApplicationConfig applicationConfig) throws IOException {
        File resourceDir = new File(tempDir, macBundleBuilder.bundleResourcePath());
        // The icon is copied into the temporary bundle, and the false result reports the
        // application as not included.
        MacBundleUtil.copyAppIcon(applicationConfig, getContext(), resourceDir);
        return false;
    }
}
