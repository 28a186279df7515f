/*
 * Builds an installer media file. buildMediaFile compiles launchers and fills a temporary media
 * directory with the uninstaller launcher and custom code, optionally copying a bundled JRE
 * archive into it. It then groups distribution files by the set of components that own them. Each
 * group becomes a zip data file, which is LZMA-compressed when a JRE is required and kept either
 * in the media directory or written outside it as an external file, and its counts and sizes go
 * into stats.properties. Subclasses turn the media directory into the final file through
 * compressContentFiles, and can hook in through onMediaDirCreated, addExtraArgs and
 * getEntryPrefix.
 */
package com.install4j.media;

import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.config.LaunchType;
import com.base.config.entries.search.NamedEntry;
import com.base.i18n.config.LanguageSettings;
import com.launchkit.build.BuildException2;
import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.common.util.lang.StringJoiner;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.archive.ContentFilesType;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.launcher.CustomScript;
import com.install4j.config.launcher.CustomScriptMode;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.launcher.VmOptionsMode;
import com.install4j.config.tree.ComponentItem;
import com.install4j.fileset.ComponentFileIndex;
import com.install4j.fileset.CustomCodeBuilder;
import com.install4j.fileset.DebugLauncherBuilder;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileListUtils;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.fileset.LzmaCompressor;
import com.install4j.media2.WindowsInstallerSupport;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.install4j.runtime.beans.applications.UninstallerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class InstallerMediaBuilder extends AbstractLauncherBuilder {
    protected static final String INSTALLER_CLASS_NAME = "com.install4j.runtime.installer.Installer";
    protected static final String UNINSTALLER_CLASS_NAME = "com.install4j.runtime.installer.Uninstaller";

    private static final String[] UNINSTALL_ICON_FILES = {"uninstall_16.png", "uninstall_32.png", "uninstall_48.png"};

    protected static final String TEMPLATE_FILE_NAME = "winins_template.exe4j";

    private ResourceBundle messages;
    private ComponentFileIndex componentIndex;
    /**
     * Filled by writeContentFiles with one entry per external data file, and returned as it is by
     * getAdditionalFiles.
     */
    private List<ContentFile> contentFiles = new ArrayList<ContentFile>();

    protected InstallerMediaBuilder(InstallerArchive installerArchive, MediaBuilder context) {
        super(installerArchive, context);
    }

    @Override
    public final File buildMediaFile(ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        // Must be loaded before prepareMediaDir, because building the uninstaller reads its menu
        // caption from this bundle.
        messages = getLanguage().getBundle();

        // Progress splits: launcher compilation gets 0–0.05 and the media directory gets 0.05–0.1.
        // The remaining 0.1–1 becomes the parent range for every later step.
        List launchers = compileLaunchers(new ProgressRange(0, 0.05f, progressRange));

        PreferenceStore logger = getLogger();
        logger.putBoolean("Creating media file: ", false);
        logger.remove("  ");
        try {
            ProgressRange contentProgressRange = null;
            ProgressRange dataProgressRange = null;
            File mediaDir = prepareMediaDir(new ProgressRange(0.05f, 0.1f, progressRange));

            // The index needs the compiled launchers and must be built before any content is
            // written, because writeContentFiles and addFilesRecursively both read it.
            componentIndex = new ComponentFileIndex(getContext(), getProjectConfig(), this, launchers);
            componentIndex.identifyComponents();

            progressRange = new ProgressRange(0.1f, 1, progressRange);

            // When a JRE is bundled, copying it takes the first 0.2 of this range, and the
            // returned range covers the rest.
            progressRange = addJreIfNeeded(progressRange, mediaDir);

            // With a required JRE, content writing (which then includes LZMA compression) gets 90%
            // and the subclass packaging gets 10%. Otherwise the two split the range evenly.
            if (isJreRequired()) {
                contentProgressRange = new ProgressRange(0, 0.9f, progressRange);
                dataProgressRange = new ProgressRange(0.9f, 1.0f, progressRange);
            } else {
                contentProgressRange = new ProgressRange(0, 0.5f, progressRange);
                dataProgressRange = new ProgressRange(0.5f, 1.0f, progressRange);
            }

            shrinkRuntime();

            if (shouldPackUserJar()) {
                File userJar = new File(getBuildDirectory(), "user.jar");
                getContext().getCommonFiles().applyPack200(userJar, new File(userJar.getAbsolutePath() + ".pack"), null);
                // Deleting the original jar is retried up to 20 times with 100 ms pauses, about
                // two seconds in all. Interrupts during the wait are ignored, and a jar that still
                // exists only produces a console message.
                for (int i = 0; userJar.exists() && !userJar.delete() && i < 20; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                if (userJar.exists()) {
                    System.out.println("could not delete user.jar");
                }
            }
            logger.putBoolean("Compressing files", false);
            Set<String> paths = writeContentFiles(contentProgressRange, mediaDir);
            File mediaFile = compressContentFiles(dataProgressRange, mediaDir, paths);

            List<String> extraArgs = new ArrayList<String>();
            addExtraArgs(extraArgs);

            // Runs before the media directory is removed, since that directory is passed to it.
            // The directory is then deleted unless the keep-temp-files option is set.
            DebugLauncherBuilder.writeDebugLaunchers(getContext(), mediaFile.getName(), mediaDir, StringJoiner.join(extraArgs, " "), getProjectConfig(), WindowsInstallerSupport.isWindowsPlatform(getFormatName()));
            if (!getContext().getOptions().isKeepTempFiles()) {
                FileCopier.deleteRecursively(mediaDir);
            }
            return mediaFile;
        } finally {
            // Runs on success and failure alike, so the logger is cleared even when a step throws.
            logger.clear();
        }
    }

    private ProgressRange addJreIfNeeded(ProgressRange progressRange, File mediaDir) throws IOException, InterruptedException {
        // A JRE is copied only when the platform config both includes one and uses the bundled
        // one. The config is then cast to JreBundle to get the archive path, and the archive is
        // copied to jre.tar.gz in the media directory, with progress measured against its byte
        // length.
        boolean useJre = getMediaFile().getPlatformConfig().hasIncludedJre() && getMediaFile().getPlatformConfig().usesBundledJre();
        if (useJre) {
            ProgressRange jreProgressRange = new ProgressRange(0, 0.2f, progressRange);
            progressRange = new ProgressRange(0.2f, 1.0f, progressRange);

            JreBundle includedJre = (JreBundle) getMediaFile().getPlatformConfig();
            DistributionUtils.checkJreVersion(getContext(), getMediaFile());
            getLogger().putBoolean("Adding JRE (" + includedJre.getIncludedJre(true) + ")", false);
            File jre = getContext().resolveFile(includedJre.getIncludedJre(true));
            MediaBuilder.CopyProgress copyProgress = getContext().createProgressListener(jre.length(), jreProgressRange);
            FileCopier.copyFileWithProgress(jre, new File(mediaDir, "jre.tar.gz"), copyProgress);
        }
        return progressRange;
    }

    @Override
    public List<ContentFile> getAdditionalFiles() {
        return contentFiles;
    }

    protected void addExtraArgs(List<String> extraArgs) {
    }

    /**
     * Writes one data file per component set that is not in the selected components of this media
     * file. Each set's share of progress is its size divided by componentIndex.getSizeExcluding
     * for this media file, and offset adds up the shares. Example: with a total of 1000, a set of
     * size 250 at offset 0 gets 0–0.25. With a required JRE, the zip pass takes 0–0.075 and LZMA
     * takes 0.075–0.25.
     */
    private Set<String> writeContentFiles(ProgressRange contentProgressRange, File mediaDir) throws IOException, InterruptedException, BuildException2 {
        Set<String> paths = new HashSet<String>();
        ContentFilesType contentFilesType = ((InstallerArchive) getMediaFile()).getContentFilesType();
        if (isJreRequired()) {
            getLogger().putBoolean("Applying LZMA compression", false);
        }

        Properties stats = new Properties();
        String mediaFilePattern = getMediaFilePattern();
        int setCount = 0;
        long totalSizeExclusive = componentIndex.getSizeExcluding((InstallerArchive) getMediaFile());
        float offset = 0;
        for (Set componentIdSet : componentIndex.getComponentSets()) {
            if (!ComponentFileIndex.isInSelectedComponents(componentIdSet, (InstallerArchive) getMediaFile())) {
                boolean external = false;
                // EXTERNAL puts every written set outside the media directory, and DOWNLOADABLE
                // does so only for the sets that isExcluded accepts. Any other type keeps all sets
                // inside the media directory.
                if (contentFilesType == ContentFilesType.EXTERNAL) {
                    external = true;
                } else if (contentFilesType == ContentFilesType.DOWNLOADABLE) {
                    external = isExcluded(componentIdSet);
                }
                File dir = external ? getContext().getSetDir() : mediaDir;
                float size = (float) componentIndex.getComponentSize(componentIdSet) / (float) totalSizeExclusive;
                String concatComponentIds = joinComponentIds(componentIdSet);
                String fileName = mediaFilePattern + "." + concatComponentIds + ".dat";
                paths.add(fileName);
                File dataFile = new File(dir, fileName);
                // Method 8 is zip deflate. When a JRE is required, entries are stored instead
                // (method 0), because the whole file is LZMA-compressed afterwards.
                int zipMethod = 8;
                ProgressRange dataProgressRange;
                if (isJreRequired()) {
                    zipMethod = 0;
                    dataProgressRange = new ProgressRange(offset, offset + size * 0.3f, contentProgressRange);
                } else {
                    dataProgressRange = new ProgressRange(offset, offset + size, contentProgressRange);
                }
                // Checksums for resuming are recorded only for external files and only when MD5
                // sums are enabled. Otherwise the ContentFile receives null.
                boolean resumeSupport = getProjectConfig().getGeneralSettings().isCreateMd5Sums() && external;
                ZipArchiveWriter zipArchiveWriter = new ZipArchiveWriter(dataFile, zipMethod, getCompressionLevel(), getContext(), getLogger(), dataProgressRange, resumeSupport);
                addContentFiles(zipArchiveWriter, componentIdSet);
                zipArchiveWriter.finish();
                // Keys carry the running set index, so the nth written set uses suffix n, and
                // setCount ends as the number of data files written.
                stats.setProperty("content.count." + setCount, String.valueOf(zipArchiveWriter.getEntryCount()));
                stats.setProperty("content.size." + setCount, String.valueOf(zipArchiveWriter.getTotalFileSize()));
                stats.setProperty("components." + setCount, concatComponentIds);
                stats.setProperty("file.name." + setCount, fileName);
                stats.setProperty("entries.size." + setCount, zipArchiveWriter.getFileSizesCsv());
                if (isJreRequired()) {
                    // The zip is renamed to a .uncomp sibling, deleting any old one first so the
                    // rename can succeed. LZMA then writes the compressed result back under the
                    // original name, and the temporary file is removed.
                    File additionalFile = new File(dataFile.getAbsolutePath() + ".uncomp");
                    additionalFile.delete();
                    if (!dataFile.renameTo(additionalFile)) {
                        throw new IOException("could not rename to" + additionalFile.getAbsolutePath());
                    }
                    LzmaCompressor.compressFile(additionalFile, dataFile, new ProgressRange(offset + size * 0.3f, offset + size, contentProgressRange), getLogger(), getContext(), getCompressionLevel());
                    additionalFile.delete();
                }
                // Recorded after the optional LZMA step, so it holds the final size on disk.
                stats.setProperty("file.size." + setCount, String.valueOf(dataFile.length()));
                if (external) {
                    contentFiles.add(new ContentFile(concatComponentIds, dataFile, resumeSupport ? zipArchiveWriter.getChecksums() : null, getDataFileName()));
                }
                setCount++;
                offset += size;
            }
        }
        stats.setProperty("dirName", getDataFileName());
        stats.setProperty("setCount", String.valueOf(setCount));
        // stats.properties is always written into the media directory, even when every set was
        // external.
        FileOutputStream statsFileOutputStream = new FileOutputStream(new File(mediaDir, "stats.properties"));
        try {
            stats.store(statsFileOutputStream, "install4j content files");
        } finally {
            statsFileOutputStream.close();
        }
        return paths;
    }

    /**
     * Returns false as soon as an id is 0, or names a leaf component that is either not
     * downloadable or listed as included for this media file. It returns true only when every id
     * is a downloadable, non-included leaf or matches no leaf at all. An empty set returns true.
     */
    private boolean isExcluded(Set<Integer> componentIdSet) {
        for (int componentId : componentIdSet) {
            if (componentId == 0) {
                return false;
            }
            List included = ((InstallerArchive) getMediaFile()).getIncludedDownloadableComponents();
            for (ComponentItem componentItem : getContext().getProject().getComponentConfig().getLeafComponents()) {
                if (Integer.parseInt(componentItem.getId()) == componentId && (!componentItem.isDownloadable() || included.contains(componentItem.getId()))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sorting makes the name independent of the set's iteration order. For example, {12, 3, 7}
     * gives "3.7.12", so the data file is named pattern.3.7.12.dat.
     */
    private static String joinComponentIds(Set<Integer> componentIds) {
        List<Integer> componentIdList = new ArrayList<Integer>(componentIds);
        Collections.sort(componentIdList);
        StringBuffer concatComponentIds = new StringBuffer();
        for (Integer componentId : componentIdList) {
            if (concatComponentIds.length() > 0) {
                concatComponentIds.append(".");
            }
            concatComponentIds.append(componentId);
        }
        return concatComponentIds.toString();
    }

    @Override
    protected File getBuildDirectory() {
        // Also serves as the media directory: prepareMediaDir creates it, user.jar is looked up in
        // it, and buildMediaFile may delete it at the end.
        return new File(getContext().getSetDir(), "javaInstaller");
    }

    protected abstract File compressContentFiles(ProgressRange dataProgressRange, File mediaDir, Set<String> filenames) throws InterruptedException, IOException, BuildException2;

    protected String getEntryPrefix() {
        return "";
    }

    protected void addContentFiles(ZipArchiveWriter zipArchiveWriter, Set<Integer> componentIds) throws IOException, InterruptedException {
        addFilesRecursively(zipArchiveWriter, getOutputDirectory(), getEntryPrefix(), componentIds);
    }

    /**
     * A file goes into the archive only when its component set equals the requested set exactly,
     * so it lands in exactly one data file. A directory is entered when its set contains all
     * requested ids, so shared directories appear in every set they cover. Entry paths use
     * backslashes, and a trailing one marks a directory. Cancellation is checked before each file
     * and aborts with InterruptedException, while a null listing adds nothing.
     */
    private void addFilesRecursively(EntryWriter entryWriter, File directory, String directoryPath, Set<Integer> componentIds) throws IOException, InterruptedException {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (getContext().isCancelled()) {
                    throw new InterruptedException();
                }
                String relativePath = DistributionUtils.getRelativePath(file, getContext().getDistDir());
                Set<Integer> fileCids = componentIndex.getComponentsFor(relativePath);
                String filePath = FileTreeWalker.joinPath(directoryPath, file.getName(), '\\');
                if (file.isFile()) {

                    if (fileCids.equals(componentIds)) {
                        entryWriter.addEntry(new FileEntry(filePath, file));
                    }
                } else if (file.isDirectory()) {
                    if (fileCids.containsAll(componentIds)) {
                        entryWriter.addEntry(new FileEntry(filePath + '\\', file));
                        addFilesRecursively(entryWriter, file, filePath, componentIds);
                    }
                }
            }
        }
    }

    private File prepareMediaDir(ProgressRange progressRange) throws IOException, InterruptedException, BuildException2 {
        // The steps run in this order: create the directory, call the subclass hook, build the
        // uninstaller if applicable, then build custom code, with shouldPackUserJar deciding
        // whether to pack.
        File mediaDir = getBuildDirectory();
        mediaDir.mkdir();
        onMediaDirCreated(mediaDir);

        // The uninstaller is built here only for a regular installer (installer type 1), not for an
        // add-on installer, and only when the uninstall application is enabled.
        boolean buildUuinstaller = getContext().getProject().getActionConfig().getInstallerType() == 1
                && getProjectConfig().getActionConfig().findApplication(ApplicationType.UNINSTALL).isEnabled();

        if (buildUuinstaller) {
            addUninstaller(progressRange);
        }

        CustomCodeBuilder customCodeBuilder = new CustomCodeBuilder(false, shouldPackUserJar(), getContext(), createContentBuilder());
        customCodeBuilder.build(mediaDir, getFileMappings(), getLaunchers(), getApplications());

        return mediaDir;
    }

    protected boolean shouldPackUserJar() {
        MediaBuilder context = getContext();
        BuildOptions buildOptions = context.getOptions();
        // Pack200 is applied only when the project enables it and the build is not skipping
        // compression, creating a debug installer or doing a test run.
        return context.getProject().getGeneralSettings().isPack200Compression() && !buildOptions.isSkipCompression() && !buildOptions.isCreateDebugInstaller() && !buildOptions.isTestRun();
    }

    private void addUninstaller(ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        Launcher2 launcherConfig = createUninstallerConfig();
        // Nothing is built when createUninstallerConfig yields null.
        if (launcherConfig != null) {
            launcherConfig.setExtraFlag(true);

            List entries = launcherConfig.getLauncherSettings().getJavaConfig().getSearchConfig().getSearchEntries();
            // When a JRE is included, a search entry named jre is put first in the uninstaller's
            // search list for this build and removed again in finally. If an equal entry already
            // exists, nothing is inserted and addJre is cleared, so nothing is removed.
            boolean addJre = getMediaFile().getPlatformConfig().hasIncludedJre();
            if (addJre) {
                NamedEntry entry = new NamedEntry(getProjectConfig());
                entry.setName("jre");
                if (!entries.contains(entry)) {
                    entries.add(0, entry);
                } else {
                    addJre = false;
                }
            }
            try {
                // Added to the shared launcher list before building, so the later custom code
                // build, which receives getLaunchers, also sees it.
                getLaunchers().add(launcherConfig);
                buildLauncher(launcherConfig, progressRange);
            } finally {
                if (addJre) {
                    entries.remove(0);
                }
            }
        }
    }

    protected void onMediaDirCreated(File mediaDir) throws IOException {
    }

    public String filterName(String name) {
        return name;
    }

    protected static String sanitizeName(String caption) {
        // Replaces /, \, : and ; with spaces, so "A/B:C" becomes "A B C".
        return caption.replace('/', ' ').replace('\\', ' ').replace(':', ' ').replace(';', ' ');
    }

    /**
     * Builds the uninstaller launcher config. Its caption is the UninstallerMenuEntry message with
     * the sanitized full application name filled in, and it runs from the parent directory. Its
     * main class is the uninstaller class, with .install4j as the only class path entry.
     * Executable name, directory, Unix mode, console mode, VM parameters and icons come from the
     * uninstall application bean. It relies on messages having been set by buildMediaFile.
     */
    public Launcher2 createUninstallerConfig() throws IOException {
        Launcher2 launcherConfig = new Launcher2(getProjectConfig());

        launcherConfig.setOtherFlag(true);
        launcherConfig.getVmOptionsConfig().setMode(VmOptionsMode.NONE);

        ConfigFile launcherSettings = launcherConfig.getLauncherSettings();

        String appName = sanitizeName(getContext().getProject().getGeneralSettings().getFullName(true));
        String caption = MessageFormat.format(resolveVariables(messages.getString("UninstallerMenuEntry"), getProjectConfig()), appName);

        launcherSettings.getExeConfig().setName(caption);

        ExeConfig exeConfig = launcherSettings.getExeConfig();
        exeConfig.setChangeWorkingDirectory(true);
        exeConfig.setWorkingDirectory("..");

        ApplicationConfig applicationConfig = getProjectConfig().getActionConfig().findApplication(ApplicationType.UNINSTALL);
        UninstallerApplication uninstallerApplication = (UninstallerApplication) applicationConfig.getBean();
        exeConfig.setExecutableName(uninstallerApplication.getExecutableName());
        exeConfig.setDirectory(uninstallerApplication.getUsedExecutableDirectory());
        launcherConfig.setMenuName(caption);
        launcherConfig.setUnixMode(uninstallerApplication.getUnixMode());

        exeConfig.setLaunchType(uninstallerApplication.isWindowsConsoleExecutable() ? LaunchType.CONSOLE : LaunchType.GUI);
        exeConfig.setRequiresAdmin(false);

        exeConfig.setHasTrayIcon(false);

        exeConfig.setSkipChecks(true);

        addJsaCleanupScript(launcherConfig.getScriptConfig());

        ApplicationConfig uninstallConfig = getProjectConfig().getActionConfig().findApplication(ApplicationType.UNINSTALL);
        Application uninstallApp = uninstallConfig.getBean();

        exeConfig.setUseCustomIcon(uninstallApp.isUseCustomIcon());
        // A custom icon uses the application's ICNS, ICO and image files. Otherwise the three
        // uninstall PNGs from the application icon directory are used.
        if (uninstallApp.isUseCustomIcon()) {
            launcherConfig.setIcnsFile(uninstallConfig.getCustomIcnsFile(true));
            exeConfig.setIconFile(uninstallConfig.getCustomIcoFile(true));
            launcherConfig.setIconImageFiles(FileListUtils.canonicalFilesOf(uninstallApp.getCustomIconImageFiles(), launcherConfig));
        } else {
            File iconDir = Install4JApplication.getInstance().getIconDir();
            List<File> iconFiles = new ArrayList<File>();
            for (String filename : UNINSTALL_ICON_FILES) {
                iconFiles.add(new File(iconDir, filename));
            }
            launcherConfig.setIconImageFiles(iconFiles);
        }
        // Overrides the value taken from the application, so both branches end with custom icon
        // enabled.
        exeConfig.setUseCustomIcon(true);

        JavaLaunchConfig javaLaunchConfig = launcherSettings.getJavaConfig();
        javaLaunchConfig.setMainClass(UNINSTALLER_CLASS_NAME);

        String vmParameters = resolveVariables(uninstallApp.getVmParameters(), getProjectConfig());
        javaLaunchConfig.setVmParameters(vmParameters);

        javaLaunchConfig.getClassPath().setEntries(Collections.singletonList(".install4j"));

        addDataDirectories(javaLaunchConfig, true);

        DistributionUtils.applyVersionSettings(getProjectConfig(), launcherSettings);

        return launcherConfig;
    }

    /**
     * The shell snippet switches to $app_home and, when a jre directory exists, makes writable and
     * deletes every classes.jsa found under it. It then returns to the previous working directory.
     */
    private void addJsaCleanupScript(CustomScript scriptConfig) {
        scriptConfig.setMode(CustomScriptMode.DIRECT);
        String script =
                "\n" +
                "ui_last_wd=`pwd`\n" +
                "cd \"$app_home\"\n" +
                "if [ -d jre ]; then\n" +
                "  jsa_files=`find jre -name classes.jsa`\n" +
                "  for jsa_file in $jsa_files\n" +
                "  do\n" +
                "    chmod +w $jsa_file\n" +
                "    rm $jsa_file\n" +
                "  done\n" +
                "fi\n" +
                "cd \"$ui_last_wd\"\n";
        scriptConfig.setContent(script);
    }

    /**
     * Builds the installer VM arguments: the resolved application parameters, then a fixed
     * -Dsun.java2d.noddraw=true. The language argument follows when the project defines no
     * languages, does not use all languages, or the media file overrides the principal language.
     */
    protected String getInstallerVmArguments() {
        StringBuilder args = new StringBuilder();
        String installerVmParameters = getInstallerApplication().getVmParameters();
        args.append(resolveVariables(installerVmParameters, getProjectConfig()));

        args.append(" -Dsun.java2d.noddraw=true");

        LanguageSettings languageSettings = getProjectConfig().getGeneralSettings().getLanguageSettings();
        boolean writeLanguageArgument = languageSettings.getLanguages().size() == 0 || !languageSettings.isAllLanguages()
                || getMediaFile().isOverridePrincipalLanguage();
        if (writeLanguageArgument) {
            args.append(getLanguageArgument());
        }
        return args.toString();
    }

    protected InstallerApplication getInstallerApplication() {
        return (InstallerApplication) getProjectConfig().getActionConfig().findApplication(ApplicationType.INSTALL).getBean();
    }

    /**
     * English yields an empty string. Any other id gives an argument with a leading space, such as
     * " -Duser.language=de", so it can be appended directly.
     */
    protected String getLanguageArgument() {
        String languageCode = getLanguage().getLanguageId();
        if (languageCode.equals("en")) {
            return "";
        }
        return " -Duser.language=" + languageCode;
    }

    protected ResourceBundle getResourceBundle() {
        return messages;
    }
}
