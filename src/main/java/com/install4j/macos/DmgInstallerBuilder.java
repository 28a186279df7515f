/*
 * Builds a macOS installer as a disk image file. `compressContentFiles` first builds an installer
 * app bundle in a temporary folder, using the launcher settings from `createInstallerConfig`. It
 * then streams that folder, the compressed add-on folder and the runtime jar into a `.dmg` through
 * a `DmgArchiveWriter`, which writes through a digest stream. Subclasses supply the content
 * builder and the launcher build. The media-dir and extra-argument hooks copy a helper file and
 * add `-d32` for 32-bit-only media.
 */
package com.install4j.macos;

import com.launcher.config.ConfigFile;
import com.launcher.config.JavaLaunchConfig;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.archive.FileEntry;
import com.install4j.archive.dmg.DmgArchiveWriter;
import com.install4j.config.archive.Bitness;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.launcher.Launcher2;
import com.install4j.fileset.FileModeFilter;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.media.MediaBuilder;
import com.install4j.media.InstallerMediaBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.util.List;
import java.util.Set;

public abstract class DmgInstallerBuilder extends InstallerMediaBuilder {

    private static final String PLATFORM_NAME = "macos";
    private static final String ICON_FILE_NAME = "install.icns";

    protected DmgInstallerBuilder(InstallerArchive archive, MediaBuilder context) {
        super(archive, context);
    }

    @Override
    protected File compressContentFiles(ProgressRange progressRange, File tempCompressedAddOnDir, Set<String> sourcesToBeBundled) throws InterruptedException, IOException, BuildException2 {
        // `mkdir` fails silently if the folder already exists, so a folder left from an earlier
        // run is reused as is.
        File tempContentDir = new File(getContext().getSetDir(), "bundleTempInst");
        //noinspection ResultOfMethodCallIgnored
        tempContentDir.mkdir();
        // The bundle is named after the sanitized installer name and built as a single bundle; the
        // last flag is true only when the JRE bitness is `ONLY_32`.
        MacBundleBuilder macBundleBuilder = new MacBundleBuilder(sanitizeName(getContext().getProject().getGeneralSettings().getInstallerNameWithDefault()), true, createInstallerConfig(), getContext(), getMediaFile().getJreBitType() == Bitness.ONLY_32);
        macBundleBuilder.build(tempContentDir, tempCompressedAddOnDir);

        File dmgFile = new File(getContext().getSetDir(), getMediaFilePattern() + ".dmg");
        // Bytes reach `messageDigest` only while the digest is switched on, and the next line
        // switches it on only when MD5 sums are enabled for the project.
        DigestOutputStream fileOutputStream = new DigestOutputStream(new FileOutputStream(dmgFile), messageDigest);
        try {
        fileOutputStream.on(getProjectConfig().getGeneralSettings().isCreateMd5Sums());
        DmgArchiveWriter dmgArchiveWriter = new DmgArchiveWriter(fileOutputStream, getProjectConfig().getGeneralSettings().getFullName(true), getContext(), getLogger(), progressRange);

        // Every walked file gets mode 0777, whatever its permissions on disk.
        FileModeFilter fileModeFilter = new FileModeFilter() {
            @Override
            public int getFileMode(File file) {
                return 0777;
            }
        };

        // The empty prefix places the bundle folder's contents at the root of the image, with '/'
        // as the path separator.
        FileTreeWalker.walkFiles(dmgArchiveWriter, tempContentDir, "", true, fileModeFilter, getContext(), '/');

        // The resource-path entry is written before the add-on files that are walked under that
        // same path.
        dmgArchiveWriter.addEntry(new FileEntry(macBundleBuilder.bundleResourcePath(), 0777, tempCompressedAddOnDir));
        FileTreeWalker.walkFiles(dmgArchiveWriter, tempCompressedAddOnDir, macBundleBuilder.bundleResourcePath(), true, fileModeFilter, getContext(), '/');

        // The `.install4j` folder entry comes before the runtime jar placed inside it.
        dmgArchiveWriter.addEntry(new FileEntry(macBundleBuilder.bundleResourcePath() + "/" + ".install4j", 0777, tempCompressedAddOnDir));
        dmgArchiveWriter.addEntry(new FileEntry(macBundleBuilder.bundleResourcePath() + "/" + ".install4j" + "/" + "i4jruntime.jar", 0777, getRuntimeJarFile()));

        dmgArchiveWriter.finish();
        } finally {
            // The stream is closed even when writing fails, in which case the exception propagates
            // and no file is returned.
            fileOutputStream.close();
        }
        return dmgFile;
    }

    private Launcher2 createInstallerConfig() {
        Launcher2 installerConfig = new Launcher2(getProjectConfig());
        ConfigFile launcherSettings = installerConfig.getLauncherSettings();
        launcherSettings.getExeConfig().setChangeWorkingDirectory(true);
        launcherSettings.getExeConfig().setWorkingDirectory(".");
        JavaLaunchConfig javaConfig = launcherSettings.getJavaConfig();
        javaConfig.setMainClass("com.install4j.runtime.installer.Installer");

        javaConfig.setVmParameters(getInstallerVmArguments());
        javaConfig.setArguments(getInstallerApplication().getArguments());
        // The installer's VM parameters are passed through `resolveVariables` against the project
        // config before they become VM options.
        javaConfig.setVmOptions(resolveVariables(getInstallerApplication().getVmParameters(), getProjectConfig()));
        addDataDirectories(javaConfig, false);

        File installDir = Install4JApplication.getInstance().getAppDirectory();

        ApplicationConfig applicationConfig = getContext().getProject().getActionConfig().findApplication(ApplicationType.INSTALL);
        File icnsFile;
        // The custom icns file is used only when the custom-icon flag is set and its path is
        // non-blank after trimming. Otherwise the default `macos/install.icns` under the
        // application directory is used.
        if (applicationConfig.getBean().isUseCustomIcon() && applicationConfig.getCustomIcnsFile(true).trim().length() > 0)
            icnsFile = ConfigPaths.resolveFile(applicationConfig.getCustomIcnsFile(true), applicationConfig);
        else
            icnsFile = new File(new File(installDir, PLATFORM_NAME), ICON_FILE_NAME);
        installerConfig.setIcnsFile(icnsFile.getAbsolutePath());
        return installerConfig;
    }

    @Override
    public String getFormatName() {
        return PLATFORM_NAME;
    }

    @Override
    protected void onMediaDirCreated(File tempInstallerDir) throws IOException {
        // Copies the `macos/install4j` file from the application directory into the media folder
        // under the same name, before the superclass handles the folder.
        File absoluteI4jFile = new File(Install4JApplication.getInstance().getAppDirectory(), "macos/install4j");
        FileCopier.copyFile(absoluteI4jFile, new File(tempInstallerDir, absoluteI4jFile.getName()));

        super.onMediaDirCreated(tempInstallerDir);
    }

    @Override
    protected boolean shouldPackUserJar() {
        return false;
    }

    @Override
    protected void addExtraArgs(List<String> args) {
        super.addExtraArgs(args);
        // For example, media with bitness `ONLY_32` gets `-d32` appended after the superclass
        // arguments; other bitness values add nothing.
        if (getMediaFile().getJreBitType() == Bitness.ONLY_32)
            args.add("-d32");
    }
}
