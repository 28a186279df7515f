/*
 * Produces the Windows installer executable. compressContentFiles loads the installer template and
 * fills its exe, Java and version settings from the project and media configuration. It then adds
 * the extracted content files and the runtime jar and compiles the result with an anonymous
 * Compiler whose overrides read installer and media options. The output is post-processed and
 * optionally fed through the message digest. Launchers go through WindowsInstallerSupport, and the
 * uninstaller and custom launchers get the same version info treatment. When the media directory
 * is created, the native platform files are zipped into platform.zip inside it.
 */
package com.install4j.media2;

import com.app.PreferenceStore;
import com.launchkit.build.BuildException2;
import com.builder.compile.Compiler;
import com.base.util.ConfigPaths;
import com.launcher.config.AbstractConfig;
import com.launcher.config.ConfigFile;
import com.builder.config.ExecutionLevel;
import com.launcher.config.ExeConfig;
import com.launcher.config.JavaLaunchConfig;
import com.base.config.classpath.ClasspathEntry;
import com.builder.config.entries.ExeFileEntry;
import com.builder.config.entries.VersionInfo;
import com.common.util.io.CountingInputStream;
import com.common.util.io.FileCopier;
import com.common.util.system.ProgressRange;
import com.exe4j.runtime.util.NullOutputStream;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.InstallerMediaBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileListUtils;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.launcher2.WindowsLauncher;
import com.install4j.icon.IconFileWriter;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.InstallerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.jdom.JDOMException;

public class WindowsInstallerBuilder extends InstallerMediaBuilder {
    /**
     * Written into the set directory when the installer icon is generated from image files rather
     * than given as an .ico file.
     */
    private static final String ICON_FILE_NAME = "custom_installer.ico";

    public WindowsInstallerBuilder(WindowsConfig config, MediaBuilder context) {
        super(config, context);
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new WindowsLauncher(this);
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 config, ProgressRange progress) throws BuildException2, InterruptedException, IOException {
        return WindowsInstallerSupport.createLauncherFiles(config, progress, getContext(), getMediaFile());
    }

    @Override
    public String getFormatName() {
        return WindowsInstallerSupport.getPlatformName(getMediaFile().getJreBitType());
    }

    @Override
    protected File compressContentFiles(ProgressRange progress, File extractedFilesDir, Set<String> extractOnStartupFiles) throws InterruptedException, IOException, BuildException2 {
        // The template is reloaded on every build and then changed in memory. A JDOMException from
        // parsing it is wrapped so callers only deal with BuildException2.
        String exePath = new File(Install4JApplication.getInstance().getInstallDir(), "winins_template.exe4j").getAbsolutePath();
        ConfigFile configFile;
        try {
            configFile = ConfigFile.read(exePath, getProjectConfig().getSettingsCache());
        } catch (JDOMException e) {
            throw new BuildException2(e);
        }
        JreDownloadConfig jreDownloadConfig = (JreDownloadConfig) getMediaFile().getPlatformConfig();
        ExeConfig exeConfig = configFile.getExeConfig();
        exeConfig.setName(getProjectConfig().getGeneralSettings().getInstallerNameWithDefault());
        // Only bundle type 2 copies the trimmed JRE download URL into the exe config.
        if (jreDownloadConfig.getBundleType() == 2) {
            exeConfig.setJreUrl(jreDownloadConfig.getJreUrl(true).trim());
        }
        if (jreDownloadConfig.hasIncludedJre()) {
            // The bundled archive is scanned for size and packing before the bitness checks run,
            // so a mismatched JRE is still read in full before the build fails.
            File tgzFile = getContext().resolveFile(jreDownloadConfig.getIncludedJre(true));
            readBundledJre(tgzFile, exeConfig);
            // The bitness checks go only by the JRE file name. For 64-bit media a name containing
            // "x86" is rejected, and for any other bitness a name containing "x64" or "amd64" is
            // rejected. A name with none of these passes either way.
            if (getMediaFile().getJreBitType() == Bitness.ONLY_64 && jreDownloadConfig.getIncludedJre(true).contains("x86")) {
                throw new BuildException2("Cannot bundle a 32-bit JRE with a 64-bit media file.");
            }
            if (getMediaFile().getJreBitType() != Bitness.ONLY_64 && (jreDownloadConfig.getIncludedJre(true).contains("x64") || jreDownloadConfig.getIncludedJre(true).contains("amd64"))) {
                throw new BuildException2("Cannot bundle a 64-bit JRE with a 32-bit media file.");
            }
        }

        final InstallerApplication installerApplication = getInstallerApplication();
        // Only set when the installer application asks for it; otherwise the template's stderr
        // settings stay as loaded.
        if (installerApplication.isCreateStderrLog()) {
            exeConfig.setRedirectStderr(true);
            exeConfig.setStderrFile("error.log");
        }

        exeConfig.setX64(getMediaFile().getJreBitType() == Bitness.ONLY_64);
        applyVersionInfo(exeConfig, installerApplication);
        AbstractConfig abstractConfig = configFile.getAbstractConfig();
        abstractConfig.setName(getProjectConfig().getGeneralSettings().getApplicationName(true));
        abstractConfig.setInstallDir(Install4JApplication.getInstance().getInstallDir().toString());
        configFile.getJavaConfig().setMinVersion(getProjectConfig().getGeneralSettings().getJavaMinVersion(true));
        configFile.getJavaConfig().setMaxVersion(getProjectConfig().getGeneralSettings().getJavaMaxVersion(true));

        // Construct the file set.
        List mainFiles = configFile.getFileSet().getMainFiles();
        List extraFiles = configFile.getFileSet().getExtraFiles();

        // Each top-level name in extractedFilesDir becomes one file entry. Names listed in
        // extractOnStartupFiles go to the extra files and every other name goes to the main files.
        // Example: with a.jar and b.dat present and only b.dat in the set, a.jar is main and b.dat
        // is extra.
        for (String extractedFile : extractedFilesDir.list()) {
            ExeFileEntry fileEntry = new ExeFileEntry(getProjectConfig(), "file");
            fileEntry.setPath(new File(extractedFilesDir, extractedFile).toString());
            if (extractOnStartupFiles.contains(extractedFile)) {
                extraFiles.add(fileEntry);
            } else {
                mainFiles.add(fileEntry);
            }
        }

        JavaLaunchConfig javaLaunchConfig = configFile.getJavaConfig();
        javaLaunchConfig.setVmParameters(getInstallerVmArguments());
        javaLaunchConfig.setArguments(getInstallerApplication().getArguments());

        ClasspathEntry.Archive jarEntry = new ClasspathEntry.Archive(javaLaunchConfig.getOwner());
        File jarPath = getRuntimeJarFile();
        // When packing is on, the runtime jar is compressed with Pack200 into a sibling file with
        // ".pack" appended, and that file, not the jar, becomes the classpath entry.
        if (shouldPackUserJar()) {
            jarPath = new File(jarPath.getAbsolutePath() + ".pack");
            getContext().getCommonFiles().applyPack200(getRuntimeJarFile(), jarPath, null);
        }
        jarEntry.setPath(jarPath.getPath());
        List classPathEntries = javaLaunchConfig.getClassPath().getEntries();
        // The template's class path is cleared first so that the runtime jar is its only entry.
        classPathEntries.clear();
        classPathEntries.add(jarEntry);
        DistributionUtils.applyVersionSettings(getProjectConfig(), configFile);

        PreferenceStore logger = getLogger();
        // Without a progress range the plain logger is used. With one, float values are scaled
        // into that range and every boolean message still passes, since this wrapper is not quiet.
        if (progress != null) {
            logger = new ForwardingInstallLogger(getLogger(), progress);
        }

        final ProjectConfig projectConfig = getContext().getProject();
        // Each override reads its answer at call time from the captured installer application,
        // media file or project, so the values reflect the configuration as it stands during
        // compile.
        Compiler wb = new Compiler(configFile, logger) {
            @Override
            protected boolean isSuppressProgressDialog() {
                return installerApplication.isSuppressProgressDialog();
            }

            @Override
            protected boolean isWindowsConsoleExecutable() {
                return installerApplication.isWindowsConsoleExecutable();
            }

            @Override
            protected boolean isDirectDownload() {
                return WindowsInstallerBuilder.this.getMediaFile().getPlatformConfig().isDirectDownload();
            }

            @Override
            protected String getInstallDirKey() {
                // Installer type 2 keys the directory by the add-on app id and any other type by
                // the application id; for example, an add-on id "abc" gives "allinstdirsabc".
                if (projectConfig.getActionConfig().getInstallerType() == 2) {
                    return "allinstdirs" + projectConfig.getActionConfig().getAddOnAppId(true);
                }
                return "allinstdirs" + projectConfig.getGeneralSettings().getApplicationId(true);
            }

            @Override
            protected boolean isVerifyIntegrity() {
                return ((WindowsConfig) WindowsInstallerBuilder.this.getMediaFile()).isVerifyIntegrity();
            }

            @Override
            protected boolean isInstallOnlyIfNecessary() {
                return WindowsInstallerBuilder.this.getMediaFile().getPlatformConfig().isInstallOnlyIfNecessary();
            }
        };
        wb.setCompressed(true);

        String mediaName = projectConfig.getGeneralSettings().getApplicationName(true);
        // The resource file is built from the resource bundle and the sanitized application name.
        wb.setResourceFile(new ResourceBuilder(getResourceBundle(), getMediaPath(mediaName)).build());
        // This changes exeConfig, which belongs to the configFile already handed to the compiler,
        // so it has to run before compile.
        applyCustomIcon(exeConfig);
        File setDir = getContext().getSetDir();
        File output = wb.compile(setDir.getAbsolutePath(), new File(setDir, "installer"));
        // Post-processing may replace the output file in place, so the digest below covers the
        // post-processed bytes.
        WindowsInstallerSupport.runPostProcessor(output, getMediaFile(), getContext());

        // Reading the whole file through a DigestInputStream updates messageDigest with every
        // byte. The bytes themselves are discarded into a NullOutputStream, and the stream is
        // closed even if copying fails.
        if (getProjectConfig().getGeneralSettings().isCreateMd5Sums()) {
            DigestInputStream digestInputStream = new DigestInputStream(new FileInputStream(output), messageDigest);
            try {
                FileCopier.copyStream(digestInputStream, new NullOutputStream());
            } finally {
                digestInputStream.close();
            }
        }

        return output;
    }

    private String getMediaPath(String mediaName) {
        return sanitizeName(mediaName);
    }

    private void applyVersionInfo(ExeConfig exeConfig, Application application) {
        VersionInfo versionInfo = exeConfig.getVersionInfo();
        versionInfo.setGenerateVersionInfo(true);
        versionInfo.setCompanyName(getProjectConfig().getGeneralSettings().getPublisher(true));
        versionInfo.setLegalCopyright(getProjectConfig().getGeneralSettings().getPublisher(true));
        versionInfo.setFileDescription(getProjectConfig().getGeneralSettings().getApplicationName(true));
        versionInfo.setInternalName(getProjectConfig().getGeneralSettings().getShortName(true));
        versionInfo.setFileVersion(getProjectConfig().getGeneralSettings().getVersion(true));
        if (application.isCustomizeVersionInfo()) {
            String customCopyright = application.getVersionInfoCopyright().trim();
            if (customCopyright.length() > 0) {
                versionInfo.setLegalCopyright(customCopyright);
            }
            String fileDescription = application.getVersionInfoFileDescription().trim();
            if (fileDescription.length() > 0) {
                versionInfo.setFileDescription(fileDescription);
            }
            String internalName = application.getVersionInfoInternalName().trim();
            if (internalName.length() > 0) {
                versionInfo.setInternalName(internalName);
            }
            String fileVersion = application.getVersionInfoFileVersion().trim();
            if (fileVersion.length() > 0) {
                versionInfo.setFileVersion(fileVersion);
            }
            String productName = application.getVersionInfoProductName().trim();
            if (productName.length() > 0) {
                versionInfo.setProductName(productName);
            }
        }
    }

    /**
     * Only the installer application's settings matter here. An explicit .ico path is resolved
     * against the application config and used as is. Otherwise custom_installer.ico is generated
     * in the set directory from the image files, and exeConfig is left untouched when there are
     * none.
     */
    private void applyCustomIcon(ExeConfig exeConfig) throws IOException {
        ApplicationConfig applicationConfig = getContext().getProject().getActionConfig().findApplication(ApplicationType.INSTALL);
        InstallerApplication installerApplication = (InstallerApplication) applicationConfig.getBean();
        if (installerApplication.isUseCustomIcon()) {
            if (applicationConfig.getCustomIcoFile(true).trim().length() > 0) {
                File icoFile = ConfigPaths.resolveFile(applicationConfig.getCustomIcoFile(true), applicationConfig);
                String icoPath = icoFile.getAbsolutePath();
                getContext().getPreferenceStore().putBoolean("Using custom installer icon: " + icoPath, false);
                exeConfig.setIconFile(icoPath);
            } else {
                getContext().getPreferenceStore().putBoolean("Generating custom installer icon", false);
                List installerIconImageFiles = FileListUtils.canonicalFilesOf(installerApplication.getCustomIconImageFiles(), applicationConfig);
                File iconFile = new File(getContext().getSetDir(), ICON_FILE_NAME);
                if (installerIconImageFiles.size() > 0) {
                    IconFileWriter.writeIconFile(iconFile, installerIconImageFiles);
                    exeConfig.setIconFile(iconFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onMediaDirCreated(File mediaDir) throws IOException {
        // Level 9 is the highest Deflater compression level. Entries are named by their
        // PlatformFile names, so on 64-bit media i4jinst.dll.64 is stored as i4jinst.dll. Each
        // input and the zip itself are closed in finally blocks even when copying fails.
        ZipOutputStream platformZip = new ZipOutputStream(new FileOutputStream(new File(mediaDir, "platform.zip")));
        try {
            platformZip.setLevel(9);
            for (WindowsInstallerSupport.PlatformFile platformFile : WindowsInstallerSupport.getPlatformFiles(getMediaFile().getJreBitType() == Bitness.ONLY_64)) {
                platformZip.putNextEntry(new ZipEntry(platformFile.getName()));
                InputStream in = new FileInputStream(platformFile.getFile());
                try {
                    FileCopier.copyStream(in, platformZip);
                } finally {
                    in.close();
                }
            }
        } finally {
            platformZip.close();
        }
    }

    /**
     * Walks every tar entry in the gzip-compressed JRE archive. Advancing through all entries
     * drives the counting stream, which wraps the gzip output, through the archive, so the
     * recorded JRE size is its count of decompressed bytes. The JRE is flagged as packed if any
     * entry name ends in ".jar.pack".
     */
    public static void readBundledJre(File tgzFile, ExeConfig exeConfig) throws IOException {
        boolean packed = false;
        FileInputStream fileInputStream = new FileInputStream(tgzFile);
        try {
            CountingInputStream jreInputStream = new CountingInputStream(new GZIPInputStream(fileInputStream));
            TarInputStream tarInputStream = new TarInputStream(jreInputStream);
            TarEntry tarEntry;
            while ((tarEntry = tarInputStream.getNextEntry()) != null) {
                if (tarEntry.getName().endsWith(".jar.pack")) {
                    packed = true;
                }
            }
            tarInputStream.close();

            exeConfig.setJreSize((int) jreInputStream.getCount());
            exeConfig.setPacked(packed);
        } finally {
            fileInputStream.close();
        }
    }

    @Override
    public Launcher2 createUninstallerConfig() throws IOException {
        Launcher2 launcherConfig = super.createUninstallerConfig();
        ExeConfig exeConfig = launcherConfig.getLauncherSettings().getExeConfig();
        // The uninstaller always redirects stderr to error.log and runs AS_INVOKER, whatever the
        // installer's isCreateStderrLog setting is.
        exeConfig.setRedirectStderr(true);
        exeConfig.setStderrFile("error.log");
        exeConfig.setExecutionLevel(ExecutionLevel.AS_INVOKER);
        applyVersionInfo(exeConfig, getProjectConfig().getActionConfig().findApplication(ApplicationType.UNINSTALL).getBean());
        return launcherConfig;
    }

    @Override
    protected Launcher2 createCustomLauncher(ApplicationConfig applicationConfig) throws IOException {
        Launcher2 launcherConfig = super.createCustomLauncher(applicationConfig);
        ExeConfig exeConfig = launcherConfig.getLauncherSettings().getExeConfig();
        applyVersionInfo(exeConfig, applicationConfig.getBean());
        return launcherConfig;
    }

    @Override
    public String filterName(String name) {
        // Example: "setup" becomes "setup.exe".
        return name + ".exe";
    }
}
