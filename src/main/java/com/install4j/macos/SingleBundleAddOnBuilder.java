/*
 * Produces a gzip-compressed tar (`.tgz`) archive holding one macOS app bundle. `buildLauncher`
 * prepares the bundle in a `singleBundle` folder under the set folder and keeps the bundle's
 * resource path in `bundleName`. `getInstallDirPrefix` then uses that path so installed content
 * goes inside the bundle, and `writeExtras` adds the helper executable and walks the whole bundle
 * folder into the archive. `buildLauncher` must run before `getInstallDirPrefix` or
 * `shouldIncludeApplication`, because both read `bundleName`.
 */
package com.install4j.macos;

import com.common.util.system.ProgressRange;
import com.launchkit.build.BuildException2;
import com.install4j.Install4JApplication;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive2.TarArchiveWriter;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.launcher2.MacSingleBundleLauncher;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.MediaBuilder;
import com.install4j.media.MediaBuilder2;
import com.install4j.config.launcher.Launcher2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

public class SingleBundleAddOnBuilder extends MediaBuilder2 {
    /**
     * Holds the bundle's resource path returned by `MacBundleUtil.prepareBundle`; it is null until
     * `buildLauncher` runs.
     */
    private String bundleName;
    private File singleBundleDir;


    public SingleBundleAddOnBuilder(ArchiveConfig archive, MediaBuilder context) {
        super(archive, context, '/');
        // The folder path is fixed here, but the folder itself is only created in `buildLauncher`.
        singleBundleDir = new File(context.getSetDir(), "singleBundle");
        // For installer type 2, the two warning messages are stored as preference keys set to
        // false.
        if (context.getProject().getActionConfig().getInstallerType() == 2) {
            context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] Mac OS X single bundle media files cannot be used for add-on installers."), false);
            context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("Please use a Mac OS X folder installer for creating add-on installers for both single bundle and folder targets."), false);
        }
    }

    @Override
    protected EntryWriter createArchive(OutputStream outputStream, ProgressRange progressRange) throws IOException {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(outputStream));
        return new TarArchiveWriter(gzipOutputStream, progressRange, getContext(), getLogger());
    }

    @Override
    protected String getArchiveFileName() {
        return getMediaFilePattern() + ".tgz";
    }

    @Override
    protected void writeExtras() throws BuildException2, IOException, InterruptedException {
        File absoluteI4jFile = new File(Install4JApplication.getInstance().getAppDirectory(), "macos/install4j");
        getArchive().addEntry(new FileEntry(prefixed(".install4j/" + absoluteI4jFile.getName()), 0755, absoluteI4jFile));

        // The bundle folder is walked with an empty prefix through the builder's file mapper, so
        // it appears at the archive root.
        FileTreeWalker.walkFiles(getArchive(), singleBundleDir, "", true, getFileMapper(), getContext(), '/');
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 macLauncherConfig, ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        singleBundleDir.mkdirs();
        // The bundle is named after the media's install folder and is built in single-bundle mode
        // with the fixed language "en".
        bundleName = MacBundleUtil.prepareBundle(getMediaFile().getInstallDir(true), macLauncherConfig, getContext(), singleBundleDir, true, "en", getMediaFile().getJreBitType() == Bitness.ONLY_32);
        return Collections.emptySet();
    }

    @Override
    public String getFormatName() {
        return "macos";
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new MacSingleBundleLauncher(this);
    }

    @Override
    protected String getInstallDirPrefix() {
        // For example, "App.app" becomes "App.app/", while "App.app/" stays unchanged.
        return bundleName + (bundleName.endsWith("/") ? "" : "/");
    }

    @Override
    protected boolean shouldIncludeApplication(ApplicationConfig applicationConfig) throws IOException {
        File resourceDir = new File(singleBundleDir, bundleName);
        // The application's icon is copied into the bundle, but the method always reports the
        // application as not included.
        MacBundleUtil.copyAppIcon(applicationConfig, getContext(), resourceDir);
        return false;
    }
}
