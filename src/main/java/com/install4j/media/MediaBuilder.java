/*
 * Builds the project's media files one at a time. Each gets its own numbered temporary set
 * directory with a dist folder: the file set is copied there, jars are optionally Pack200-packed
 * through one packer shared by the whole build, and the archive's launcher builder produces the
 * media file. The file is then moved, together with its content files, into the output directory.
 * Across media files the class keeps the created target paths, the output directories used, a
 * cache that lets identical content files be shared in a common_files.dat directory, and a sorted
 * map of MD5 sums. After the loop it writes md5sums and updates.xml into every output directory,
 * then deletes the temp directory.
 */
package com.install4j.media;

import com.framework.error.WrappedException;
import com.framework.build.BaseBuilder;
import com.launchkit.build.BuildException2;
import com.app.PreferenceStore;
import com.core.ProgressLog;
import com.common.ui.util.Platform;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.toolkit.core.io.FileUtil2;
import com.install4j.Install4JApplication;
import com.install4j.archive.EntryWriter;
import com.install4j.config.CommonSettings;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.ContentFilesType;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.files.FileEntry;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.JreDownloadConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.launcher.VmOptionsConfig;
import com.install4j.config.launcher.VmOptionsMode;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileSetCopier;
import com.install4j.fileset.Pack200Packer;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.script.ScriptCompiler;
import com.install4j.runtime.installer.config.update.UpdateDescriptorImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Passes itself to the file set copier and the jar packer, which reach the shared build state
 * through the public getters below.
 */
public class MediaBuilder extends BaseBuilder implements EntryWriter.CancelCheck {

    /**
     * Used only for sizes of at least one MB; prints exactly one fractional digit, e.g. 1,572,864
     * bytes gives "1.5".
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#0.0");

    /**
     * Name of the subdirectory inside each set directory that receives the copied file set.
     */
    private static final String DIST_DIRECTORY = "dist";

    private long startTime;
    /**
     * Recomputed for every media file by prepareOutputDir; in a test run it is set but never
     * created or added to outputDirs.
     */
    private File outputDir;
    /**
     * Canonical paths of the target files in this build; a second media file resolving to the same
     * path fails the build.
     */
    private Set<String> createdFiles;
    /**
     * Distinct output directories from non-test runs; md5sums and updates.xml are each written
     * into all of them.
     */
    private Set<File> outputDirs;

    /**
     * Temporary directory of the media file currently being built, tempDir/setN.
     */
    private File setDir;
    private File distDir;
    /**
     * File set copier of the current media file; writeVmOptions adds entry attributes to it, so it
     * is only meaningful while a media file is being built.
     */
    private FileSetCopier generator;
    /**
     * One packer for the whole build; its packed files survive the per-media-file cleanup so later
     * media files can reuse them.
     */
    private Pack200Packer commonFiles;

    /**
     * Maps a content file's cache key to the content files already moved for earlier media files;
     * a key is narrowed to a singleton list once a match is found.
     */
    private Map<String, List<ContentFile>> commonFileCache;
    /**
     * True until common_files.dat has been prepared once in this build, so files linked for
     * earlier media files are not removed by a second preparation.
     */
    private boolean commonDirPending;
    /**
     * Sorted by file name so md5sums is written in name order; keyed by bare name, so same-named
     * files share one entry.
     */
    private SortedMap<String, String> md5Sums;
    private final ProgressLog logger;
    private ProjectConfig project;
    private BuildOptions options;
    /**
     * Null means build every archive; an empty list means nothing was selected and only a warning
     * is logged.
     */
    private List<ArchiveConfig> mediaFiles;

    /**
     * Only sets up state; nothing is built until build() is called.
     */
    public MediaBuilder(ProjectConfig project, PreferenceStore preferenceStore, BuildOptions options, List<ArchiveConfig> mediaFiles) {
        super(preferenceStore, Install4JApplication.getInstance(), project);
        logger = new ProgressLog(preferenceStore);

        startTime = new Date().getTime();
        createdFiles = new HashSet<String>();
        outputDirs = new HashSet<File>();
        commonFileCache = new HashMap<String, List<ContentFile>>();
        commonDirPending = true;
        md5Sums = new TreeMap<String, String>();

        this.project = project;
        this.options = options;
        this.mediaFiles = mediaFiles;
    }

    public BuildOptions getOptions() {
        return options;
    }

    /**
     * Returns the progress log created in the constructor, not the preference store passed to it.
     */
    @Override
    public ProgressLog getPreferenceStore() {
        return logger;
    }

    public File getDistDir() {
        return distDir;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Delegates to the JRE registry, which resolves a relative path, or accepts an existing
     * absolute one, against the project.
     */
    public File resolveFile(String relOrExistingAbsPath) throws FileNotFoundException {
        return JreRegistry.getInstance().resolveBundle(relOrExistingAbsPath, project);
    }

    /**
     * Builds every media set of the project, narrowed to the selection given at construction.
     */
    @Override
    public void build() throws BuildException2, InterruptedException {
        buildMediaFiles(project.getMediaSetList().getMediaSets());
    }

    /**
     * Runs in two phases: the loop that builds, moves and records each media file, then writing of
     * md5sums and updates.xml and cleanup. Exceptions in either phase reach the caller as
     * BuildException2, except InterruptedException from the loop.
     */
    private void buildMediaFiles(Collection<ArchiveConfig> archives) throws BuildException2, InterruptedException {
        super.build();

        // Skipping compression only adds warnings here; the Pack200 decision itself checks the
        // option again when packCommonFiles is computed.
        if (options.isSkipCompression()) {
            ApplicationConfig cp = project.getGeneralSettings();
            if (cp.isLzmaCompression()) {
                logger.log(ConsoleText.formatWarning("[WARNING] LZMA compression has been disabled"), false);
            }
            if (cp.isPack200Compression()) {
                logger.log(ConsoleText.formatWarning("[WARNING] Pack200 compression has been disabled"), false);
            }
        }

        InstallerGuiConfig installerConfig = project.getActionConfig();
        // The finally block of the loop clears the script compiler's class loader again, whatever
        // the outcome.
        installerConfig.getCustomCode().activateClassLoader();

        VariableResolver resolver = project.getSettingsCache();
        // The resolver context is null outside a media file, set to each media file's launcher
        // builder inside the loop, and reset in the finally block.
        resolver.setMediaFileContext(null);
        resolver.setLogger(logger);

        // One entry per produced media file plus one copy per legacy media file ID; written to
        // updates.xml only after the loop.
        List<UpdateDescriptorWriter.LocalizedDescriptorEntry> entries = new ArrayList<UpdateDescriptorWriter.LocalizedDescriptorEntry>();
        try {
            // Numbers set directories set1, set2 and so on; skipped archives do not consume a
            // number.
            int counter = 1;

            printBuildHeader();
            checkCancelled();

            float taskPercentage = 0f;
            // Share of overall progress per media file; Math.max keeps the divisor at least 1 for
            // an empty list. With four selected files each gets 0.25.
            float taskIncrement = 1f / Math.max(1, mediaFiles == null? archives.size() : mediaFiles.size());

            if (mediaFiles != null && mediaFiles.size() == 0) {
                logger.log(ConsoleText.formatWarning("Nothing to do, no media files have been selected for building."), false);
            }

            // Created once per build so packed jars from one installer can be reused by the next.
            commonFiles = new Pack200Packer(this);
            boolean packCommonFiles = project.getGeneralSettings().isPack200Compression() && !options.isSkipCompression();
            String javaMinVersion = project.getGeneralSettings().getJavaMinVersion(true);

            // Plain string comparison: "1.4" sorts before "1.5" and stops the build, while "1.5"
            // or "1.6" pass.
            if (packCommonFiles && javaMinVersion.compareTo("1.5") < 0) {
                logger.log("", false);
                logger.log(ConsoleText.formatNote("Pack200 Jar compression only works with Java 1.5 or newer."), false);
                logger.log(ConsoleText.formatNote("Please either switch off Pack200 or define a Java minimum version >= 1.5."), false);
                throw new BuildException2(true);
            }

            for (ArchiveConfig archiveConfig : archives) {
                checkCancelled();

                // Archives outside the selection are skipped without taking a progress share.
                if (mediaFiles != null && !mediaFiles.contains(archiveConfig)) {
                    continue;
                }

                // Wizard-included media files need licensed settings; otherwise they are logged
                // and skipped.
                if (archiveConfig.isWizardIncluded() && !CommonSettings.getInstance().isLicensed()) {
                    logger.log("Skipping media file '" + ConsoleText.formatPlain(archiveConfig.getMediaFileName(true)) + "', this type is only supported in the Multi-Platform Edition of install4j.", false);
                    continue;
                }

                logger.progress("Media file '" + archiveConfig.getMediaFileName(true) + "'", taskPercentage);
                // The first argument is read before the compound assignment, so the range runs
                // from the old to the new percentage, e.g. 0.25 to 0.5 for the second of four
                // media files.
                ProgressRange taskProgress = new ProgressRange(taskPercentage, taskPercentage += taskIncrement);
                logger.log("Creating media file '" + ConsoleText.formatPlain(archiveConfig.getMediaFileName(true)) + "':", false);
                // Popped in the finally block so later output keeps its indentation even when this
                // media file fails.
                logger.pushIndent("  ");
                try {
                    // Post-increment makes the first media file use set1.
                    setDir = new File(tempDir, "set" + (counter++));
                    distDir = new File(setDir, DIST_DIRECTORY);
                    distDir.mkdirs();

                    AbstractLauncherBuilder builder = archiveConfig.createBuilder(this);
                    // The builder becomes the resolver context before initialize, so variable
                    // resolution during initialization and later steps sees this media file.
                    resolver.setMediaFileContext(builder);
                    builder.initialize();

                    // Must run before createMediaFile, which places the result in outputDir.
                    prepareOutputDir();

                    generator = new FileSetCopier(this, project, archiveConfig);

                    // Copying the file set takes the first 20% of this media file's progress.
                    generator.copyFiles(distDir, new ProgressRange(0f, 0.2f, taskProgress));

                    ProgressRange mediaBuildProgress;
                    // Packing applies only to installer media builders. When earlier media files
                    // already left packed jars in the shared packer, packing gets 10% of the range
                    // instead of 30%.
                    if (packCommonFiles && builder instanceof InstallerMediaBuilder) {
                        ProgressRange commonPacking;
                        if (commonFiles.getPackedFiles().size() > 0) {
                            commonPacking = new ProgressRange(0.2f, 0.3f, taskProgress);
                            mediaBuildProgress = new ProgressRange(0.3f, 1.0f, taskProgress);
                        } else {
                            commonPacking = new ProgressRange(0.2f, 0.5f, taskProgress);
                            mediaBuildProgress = new ProgressRange(0.5f, 1.0f, taskProgress);
                        }
                        commonFiles.packJars(distDir, generator.getPackedFiles(), generator.getResolvedFiles(), javaMinVersion, commonPacking);
                    } else {
                        mediaBuildProgress = new ProgressRange(0.2f, 1.0f, taskProgress);
                    }

                    File mediaFile = createMediaFile(builder, mediaBuildProgress);

                    // The checksum comes from the builder's digest of the media file and is stored
                    // under the final file name.
                    if (mediaFile != null && project.getGeneralSettings().isCreateMd5Sums()) {
                        md5Sums.put(mediaFile.getName(), FileUtil2.toHex(builder.getDigest()));
                    }

                    JreConfig jre = archiveConfig.getPlatformConfig();

                    printDownloadInstructions(jre);

                    // Wipes the set directory but keeps the shared packer's files so later media
                    // files can still use them.
                    if (!options.isKeepTempFiles()) {
                        Set<File> save = new HashSet<File>();
                        save.addAll(commonFiles.getPackedFiles());
                        FileCopier.cleanDirectory(setDir, save);
                    }

                    if (mediaFile != null) {
                        // The included JRE name is passed only for a JRE bundle that includes and
                        // uses a bundled JRE; otherwise it is an empty string.
                        UpdateDescriptorWriter.LocalizedDescriptorEntry entry = createUpdateEntry(archiveConfig, builder, mediaFile, (jre.hasIncludedJre() && jre.usesBundledJre() && jre instanceof JreBundle ? ((JreBundle) jre).getIncludedJre(true) : ""), archiveConfig.getDisplayedId());
                        entries.add(entry);
                        if (archiveConfig.isUseLegacyMediaFileIds()) {
                            // The ID list is comma-separated and each part is trimmed; "a, b" adds
                            // two extra entries, for "a" and "b", with the same data.
                            String[] legacyMediaFileIds = archiveConfig.getLegacyMediaFileIds().split(",");
                            if (legacyMediaFileIds != null) {
                                for (String legacyMediaFileId : legacyMediaFileIds) {
                                    entries.add(entry.withTargetMediaFileId(legacyMediaFileId.trim()));
                                }
                            }
                        }
                    }
                    // Moves reported progress to the end of this media file's range.
                    logger.progress(null, taskProgress.scale(1f));

                    checkCancelled();
                    logger.log("", false);
                } finally {
                    logger.popIndent();
                }
            }
        } catch (BuildException2 e) {
            throw e;
        } catch (WrappedException e) {
            throw new BuildException2(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (Throwable t) {
            throw new BuildException2(t);
        } finally {
            // Runs even on failure so no media file context or custom class loader outlives the
            // loop.
            resolver.setMediaFileContext(null);
            ScriptCompiler.getInstance().setClassLoader(null);
        }

        try {
            // In a test run outputDirs stays empty, so no md5sums file is written even when sums
            // were collected.
            if (md5Sums.size() > 0) {
                logger.log("Writing " + ConsoleText.formatTitle("md5sums") + ".", false);
                for (File outputDir : outputDirs) {
                    try {
                        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(outputDir, "md5sums")), "UTF-8"));
                        for (Map.Entry<String, String> entry : md5Sums.entrySet()) {
                            String file = entry.getKey();
                            String sum = entry.getValue();
                            // One "<hex> *<name>" line per file; the asterisk is the binary-mode
                            // marker of the md5sum format.
                            printWriter.println(sum + " *" + file);
                        }
                        printWriter.close();
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always available on the Java platform, so this branch only
                        // prints a trace.
                        e.printStackTrace();
                    }
                }
            }

            logger.progress("Cleaning up", 1f);

            // Runs after md5sums is written; it deletes the whole temp directory unless temp files
            // are kept.
            cleanUp();

            if (entries.size() > 0) {
                logger.log("Writing " + ConsoleText.formatTitle("updates.xml") + ".", false);
                // The base URL is written into the descriptor only when enabled, trimmed;
                // otherwise it is empty.
                String autoUpdateBaseUrl = installerConfig.isUseAutoUpdateBaseUrl() ? installerConfig.getAutoUpdateBaseUrl(true).trim() : "";
                File outputDir;
                for (File dir : outputDirs) {
                    outputDir = dir;
                    File updateDescriptor = new File(outputDir, "updates.xml");
                    // Each output directory gets a descriptor built from the full entry list of
                    // all media files.
                    UpdateDescriptorWriter.writeUpdateDescriptor(new UpdateDescriptorImpl(entries, autoUpdateBaseUrl), updateDescriptor, project);
                }
                String autoUpdateDescriptorUrl = installerConfig.getAutoUpdateDescriptorUrl(true).trim();
                // Upload instructions are printed only when a descriptor URL is configured; media
                // files go to the base URL or, if none, beside updates.xml.
                if (!autoUpdateDescriptorUrl.isEmpty()) {
                    logger.log("Please upload " + ConsoleText.formatTitle("updates.xml") + " to " + ConsoleText.formatWithPrefix(autoUpdateDescriptorUrl, autoUpdateDescriptorUrl), false);
                    String location = autoUpdateBaseUrl.isEmpty() ? "the same directory." : ConsoleText.formatWithPrefix(autoUpdateBaseUrl, autoUpdateBaseUrl);
                    logger.log("and upload all generated media files to " + location, false);
                    logger.log("", false);
                }
            }
        } catch (BuildException2 e) {
            throw e;
        } catch (Throwable t) {
            throw new BuildException2(t);
        }
    }

    /**
     * Uses the final file's name and length. In a test run the file was not moved, so its length
     * can be 0. Also records whether the builder is a MediaBuilder2.
     */
    private UpdateDescriptorWriter.LocalizedDescriptorEntry createUpdateEntry(ArchiveConfig config, AbstractLauncherBuilder builder, File file, String includedJre, String displayedId) throws IOException {
        return new UpdateDescriptorWriter.LocalizedDescriptorEntry(file.getName(),
                project.getGeneralSettings().getVersion(true),
                displayedId, file.length(),
                includedJre,
                builder instanceof MediaBuilder2,
                config.getCustomActions(), project.getActionConfig().getUpdateOptions(),
                project
        );
    }

    /**
     * Prints download hints only for a download configuration with an included JRE that does not
     * use a bundled JRE and has an HTTP or FTP URL. It shows the resolved local package path and
     * each non-empty URL.
     */
    private void printDownloadInstructions(JreConfig jreConfig) throws FileNotFoundException {
        if (jreConfig.hasIncludedJre() && jreConfig instanceof JreDownloadConfig) {
            JreDownloadConfig downloadConfig = (JreDownloadConfig) jreConfig;
            if (downloadConfig.usesBundledJre()) {
                return;
            }
            String url = downloadConfig.getJreUrl(true);
            String ftpUrl = downloadConfig.getJreFtpUrl(true);
            if (url.length() != 0 || ftpUrl.length() != 0) {
                // A FileNotFoundException from resolution reaches the build loop, which wraps it
                // in a BuildException2.
                File jrePackageFile = resolveFile(downloadConfig.getIncludedJre(true));
                logger.log("", false);
                logger.log(ConsoleText.formatPlain("Important:") + " Please make sure that the file", false);
                logger.log("    " + ConsoleText.formatTitle(jrePackageFile.getPath()), false);
                logger.log("can be downloaded from", false);
                if (url.length() > 0) {
                    logger.log("    " + ConsoleText.formatTitle(url), false);
                }
                if (ftpUrl.length() > 0) {
                    logger.log("    " + ConsoleText.formatTitle(ftpUrl), false);
                }
            }
        }
    }

    /**
     * Removes all set directories at once, including the packed files kept between media files.
     */
    @Override
    protected void cleanUp() {
        if (!options.isKeepTempFiles()) {
            FileCopier.deleteRecursively(tempDir);
        }
    }

    public File getSetDir() {
        return setDir;
    }

    public FileSetCopier getGenerator() {
        return generator;
    }

    public Pack200Packer getCommonFiles() {
        return commonFiles;
    }

    @Override
    protected String getProductName() {
        return "install4j";
    }

    /**
     * The builder creates the media file in the temp area using 0–90% of the range; moving it and
     * its content files uses the remaining 90–100%. Returns the intended target, or null when the
     * builder produced nothing.
     */
    private File createMediaFile(AbstractLauncherBuilder builder, ProgressRange taskProgress) throws BuildException2, InterruptedException, IOException {
        File mediaFile;
        logger.progress(null, taskProgress.scale(0f));
        // Attributes and file mappings from the copier must be handed over before buildMediaFile.
        builder.setAttributes(generator.getEntryAttributes());
        builder.setFileMappings(generator.getCanonicalSources());
        mediaFile = builder.buildMediaFile(new ProgressRange(0f, 0.9f, taskProgress));

        File targetFile = null;
        if (mediaFile != null) {
            targetFile = new File(outputDir, mediaFile.getName());
            // If the output directory is missing or read-only, the file goes to a subdirectory of
            // java.io.tmpdir; the mkdir result is not checked.
            if (!outputDir.isDirectory() || !outputDir.canWrite()) {
                File alternateOutputDir = new File(System.getProperty("java.io.tmpdir"), "install4j");
                alternateOutputDir.mkdir();
                logger.log(ConsoleText.formatWarning("[WARNING] Cannot write to directory ") + ConsoleText.formatTitle(outputDir.getPath()) + ConsoleText.formatWarning("."), false);
                logger.log(ConsoleText.formatWarning("[WARNING] Writing media file to ") + ConsoleText.formatTitle(alternateOutputDir.getPath()) + ConsoleText.formatWarning(" instead."), false);
                logger.log("", false);
                targetFile = new File(alternateOutputDir, mediaFile.getName());
            }
            // The duplicate check also runs in test runs, before anything is moved.
            boolean added = createdFiles.add(targetFile.getCanonicalPath());
            if (!added) {
                throw new BuildException2("Media file " + targetFile.getCanonicalPath() + " has already been created.");
            }
        }

        // In a test run the target file is still returned, so md5 and update entries are created
        // for it.
        if (options.isTestRun()) {
            logger.log(ConsoleText.formatPlain("Test run only.") + " Media file is not copied to final destination.", false);
        } else {
            if (mediaFile != null) {
                logger.log("Moving media files to media directory " + ConsoleText.formatCode(targetFile.getParentFile().getCanonicalPath()), false);
                checkCancelled();
                // Copied into a mutable list because partitioning removes the content files that
                // are already cached.
                List<ContentFile> nonCachedContentFiles = new ArrayList<ContentFile>(builder.getAdditionalFiles());
                List<ContentFile> cachedFiles = new ArrayList<ContentFile>();
                // Only uncached content files are copied, e.g. a 50 MB media file plus two
                // uncached 10 MB files gives 70 MB for the progress bar.
                long totalSize = mediaFile.length() + partitionCachedFiles(nonCachedContentFiles, cachedFiles);
                CopyProgress copyProgress = new CopyProgress(totalSize, new ProgressRange(0.9f, 1.0f, taskProgress));
                // An existing target is deleted first so the rename can succeed.
                targetFile.delete();
                // A rename is used when possible; if it fails the file is copied with progress,
                // and after a successful rename the full length is reported at once.
                if (!mediaFile.renameTo(targetFile)) {
                    FileCopier.copyFileWithProgress(mediaFile, targetFile, copyProgress);
                } else {
                    copyProgress.onProgress(targetFile.length());
                }
                // New content files go to this media file's data directory first; then files
                // shared with earlier media files are moved into common_files.dat.
                moveContentFiles(builder, nonCachedContentFiles, cachedFiles, copyProgress);
                linkCommonFiles(cachedFiles);
                // A clickable hint is shown only for .exe files on Windows or .sh files on
                // platforms other than Windows and macOS.
                if (Install4JApplication.getInstance().showExecutableHints() && ((Platform.isWindows() && targetFile.getName().endsWith(".exe")) || (!Platform.isWindows() && !Platform.isMacOs() && targetFile.getName().endsWith(".sh")))) {
                    String fileName = targetFile.getCanonicalPath();
                    logger.log("The name of the media file is " + ConsoleText.formatWithPrefix(fileName, targetFile.getName().trim()) + " (click to execute)", false);
                } else {
                    logger.log("The name of the media file is " + ConsoleText.formatError(targetFile.getName()) + ".", false);
                }
                logger.log("The size of the media file is " + formatSize(targetFile.length()), false);
                // Registers each newly moved content file under its key so later media files can
                // match it. For a key already narrowed to a singleton, add throws and is ignored,
                // leaving the single match in place.
                for (ContentFile contentFile : nonCachedContentFiles) {
                    List<ContentFile> list = commonFileCache.get(contentFile.getCacheKey());
                    if (list == null) {
                        list = new ArrayList<ContentFile>();
                        commonFileCache.put(contentFile.getCacheKey(), list);
                    }
                    try {
                        list.add(contentFile);
                    } catch (UnsupportedOperationException e) {
                        // the entry was already narrowed to an immutable singleton list
                    }
                }
            } else {
                logger.log("No media file was produced", true);
            }
        }
        return targetFile;
    }

    /**
     * For every cached match, moves the file left by an earlier media file, found at
     * outputDir/<its subdirectory>/<name>, into common_files.dat as common_files.<key>.dat. If
     * that source no longer exists because an earlier media file already moved it, only its common
     * name is logged.
     */
    private void linkCommonFiles(List<ContentFile> cachedContentFiles) throws BuildException2, IOException, InterruptedException {
        File commonFilesDir = new File(outputDir, "common_files.dat");

        if (cachedContentFiles.size() > 0) {
            // mkdir is repeated for each media file, but the directory is prepared only on first
            // use in a build.
            commonFilesDir.mkdir();
            if (commonDirPending) {
                FileCopier.prepareDirectory(commonFilesDir);
                commonDirPending = false;
            }
            logger.log("Using common content files from " + ConsoleText.formatError(commonFilesDir.getName()) + ":", false);
        }
        logger.pushIndent("  ");
        for (ContentFile contentFile : cachedContentFiles) {
            File sourceFile = new File(new File(outputDir, contentFile.getSubDirectory()), contentFile.getFile().getName());

            File targetFile = new File(commonFilesDir, "common_files." + contentFile.getCacheKey() + ".dat");
            if (sourceFile.exists()) {
                if (getProject().getGeneralSettings().isCreateMd5Sums()) {
                    // Carries the checksum over from the old file name to the common file name.
                    md5Sums.put(targetFile.getName(), md5Sums.remove(sourceFile.getName()));
                }
                // A copy followed by a delete replaces the rename when the rename fails.
                if (!sourceFile.renameTo(targetFile)) {
                    FileCopier.copyFile(sourceFile, targetFile);
                    sourceFile.delete();
                }
            }
            logger.log(ConsoleText.formatError(targetFile.getName()), false);
        }
        if (cachedContentFiles.size() > 0) {
            logger.log("", false);
        }
        logger.popIndent();
    }

    /**
     * Copies or renames uncached content files into the builder's data directory, recording an MD5
     * of each and reporting bytes to the shared progress. Prints a download hint for installers
     * whose content files are downloadable.
     */
    private void moveContentFiles(AbstractLauncherBuilder builder, List<ContentFile> nonCachedContentFiles, List<ContentFile> cachedFiles, CopyProgress copyProgress) throws BuildException2, IOException, InterruptedException {
        File dataDir = new File(outputDir, builder.getDataFileName());

        if (nonCachedContentFiles.size() > 0) {
            dataDir.mkdir();
            FileCopier.prepareDirectory(dataDir);
            logger.log("Copying content files to " + ConsoleText.formatError(dataDir.getName()) + ":", false);
            ArchiveConfig mediaFileConfig = builder.getMediaFile();
            if (mediaFileConfig instanceof InstallerArchive) {
                InstallerArchive instElement = (InstallerArchive) mediaFileConfig;
                if (instElement.getContentFilesType() == ContentFilesType.DOWNLOADABLE) {
                    logger.log("", false);
                    logger.log(ConsoleText.formatPlain("Important:") + " Please make sure that the following files can be downloaded from ", false);
                    logger.log("", false);
                    logger.log("    " + ConsoleText.formatTitle(instElement.getDownloadUrl(true)), false);
                    logger.log("", false);
                }
            }
        } else if (cachedFiles.size() > 0) {
            // When every content file is served from the cache, any data directory of this name in
            // the output directory is removed.
            FileCopier.deleteRecursively(dataDir);
        }
        logger.pushIndent("  ");
        for (ContentFile contentFile : nonCachedContentFiles) {

            File sourceFile = contentFile.getFile();
            if (getProject().getGeneralSettings().isCreateMd5Sums()) {
                // The checksum is computed from the source before it is moved.
                md5Sums.put(sourceFile.getName(), FileUtil2.md5(sourceFile));
            }

            File targetFile = new File(dataDir, sourceFile.getName());
            targetFile.delete();
            if (!sourceFile.renameTo(targetFile)) {
                FileCopier.copyFileWithProgress(sourceFile, targetFile, copyProgress);
            } else {
                copyProgress.onProgress(targetFile.length());
            }

            logger.log(ConsoleText.formatError(sourceFile.getName()), false);
        }

        if (nonCachedContentFiles.size() > 0) {
            logger.log("", false);
        }

        logger.popIndent();
    }

    /**
     * Removes content files that match an earlier one and adds the earlier match, not the current
     * file, to cachedFiles. Returns the byte size of what remains. Example: A (3 MB, matched) and
     * B (2 MB) leave files=[B], cachedFiles=[A's earlier match] and return 2 MB.
     */
    private long partitionCachedFiles(List<ContentFile> files, List<ContentFile> cachedFiles) {
        long toCopy = 0;
        for (Iterator<ContentFile> iterator = files.iterator(); iterator.hasNext(); ) {
            ContentFile contentFile = iterator.next();
            ContentFile cachedFile = findCachedFile(contentFile);
            if (cachedFile != null) {
                cachedFiles.add(cachedFile);
                iterator.remove();
            } else {
                toCopy += contentFile.getFile().length();
            }
        }
        return toCopy;
    }

    /**
     * Always returns null unless common external files are enabled in the project settings.
     */
    private ContentFile findCachedFile(ContentFile contentFile) {
        if (!project.getGeneralSettings().isCommonExternalFiles()) {
            return null;
        }
        List<ContentFile> list = commonFileCache.get(contentFile.getCacheKey());
        if (list != null) {
            for (ContentFile candidate : list) {
                if (candidate.isEquivalentTo(contentFile)) {
                    // once a match is found, only the matching file is kept for this key
                    commonFileCache.put(contentFile.getCacheKey(), Collections.singletonList(candidate));
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Integer division decides the unit: 1,048,576 bytes or more prints MB with one decimal; less
     * prints truncated whole KB, so 1,023 bytes prints "0 KB".
     */
    private String formatSize(long size) {
        if (size / 1024 / 1024 > 0) {
            return sizeFormat.format(1.0 * size / 1024 / 1024) + " MB";
        } else {
            return String.valueOf(size / 1024) + " KB";
        }
    }

    /**
     * Calls the base initialize before the temporary directory is logged.
     */
    private void printBuildHeader() throws BuildException2 {
        initialize();

        logger.log("", true);
        logger.log("Directory for temporary media files is " + ConsoleText.formatCode(tempDir.toString()), true);
        if (options.isTestRun()) {
            logger.log("Test run only. Media output directory is not checked.", true);
        }
    }

    /**
     * The application's media directory takes precedence over the project setting; the path is
     * made absolute. In a test run the directory is neither created nor registered.
     */
    private void prepareOutputDir() throws BuildException2 {
        String outDir = Install4JApplication.getInstance().getMediaDirectory();
        if (outDir == null) {
            outDir = resolvePath(project.getGeneralSettings().getMediaDir(true)).getPath();
        }
        outputDir = new File(outDir).getAbsoluteFile();

        if (!options.isTestRun()) {
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    // A directory that cannot be created stops the build.
                    throw new BuildException2("Media file output directory " + outputDir.getPath() + " cannot be created.");
                }
                logger.log("Created media file output directory " + ConsoleText.formatTitle(outputDir.getPath()), false);
                logger.log("", false);
            }

            logger.log("Directory for final media files is " + ConsoleText.formatCode(outputDir.toString()), true);
            outputDirs.add(outputDir);
        }
    }

    public ProjectConfig getProject() {
        return project;
    }

    public File getOutputDir() {
        return outputDir;
    }

    /**
     * Gives other components a listener tied to this builder's log and cancel check.
     */
    public CopyProgress createProgressListener(long totalSize, ProgressRange progressRange) {
        return new CopyProgress(totalSize, progressRange);
    }

    /**
     * An inner class, so it uses the builder's logger and cancel check; one instance adds up bytes
     * across the media file and all its content files.
     */
    public class CopyProgress implements FileCopier.ProgressListener {

        private long bytesCopied;
        private long totalBytes;
        private ProgressRange progress;

        public CopyProgress(long totalSize, ProgressRange progress) {
            this.totalBytes = totalSize;
            this.progress = progress;
        }

        /**
         * Receives increments, not totals, and checks for cancellation on every call. Example: 35
         * of 70 MB copied reports the midpoint of the range.
         */
        public void onProgress(long bytes) throws InterruptedException {
            checkCancelled();
            bytesCopied += bytes;
            logger.progress(null, progress.scale((float) bytesCopied / totalBytes));
        }

    }

    /**
     * An existing file is never replaced: only its line endings are rewritten, a warning is logged
     * if the launcher would otherwise generate one, and false is returned. Otherwise the file is
     * written from the template or the configured content, and true is returned only when a file
     * was written.
     */
    public boolean writeVmOptionsFile(Launcher2 launcher, File outputFile, boolean win) throws BuildException2, IOException {
        VmOptionsConfig vmOptionsConfig = launcher.getVmOptionsConfig();
        if (outputFile.exists()) {
            adaptVmOptionsFile(outputFile, win);
            if (vmOptionsConfig.getMode() != VmOptionsMode.NONE) {
                logger.log(ConsoleText.formatWarning("[Warning] \"" + ConsoleText.formatWarning(outputFile.getName()) + "\" already exists, it will not be generated as specified in the launcher wizard."), false);
            }
            return false;
        } else {
            switch (vmOptionsConfig.getMode()) {
                case TEMPLATE:
                    writeVmOptions(outputFile, getVmOptionsTemplate(), win, launcher);
                    return true;
                case CONTENT:
                    writeVmOptions(outputFile, vmOptionsConfig.getContent(true), win, launcher);
                    return true;
                case NONE:
                default:
                    return false;
            }
        }
    }

    private String getVmOptionsTemplate() {
        return "# Enter one VM parameter per line\n" +
               "# For example, to adjust the maximum memory usage to 512 MB, uncomment the following line:\n" +
               "# -Xmx512m\n" +
               "# To include another file, uncomment the following line:\n" +
               "# -include-options [path to other .vmoption file]\n";
    }

    /**
     * Writes the content with platform line endings, then registers entry attributes for the
     * installed path so the configured file and overwrite modes apply. Needs the current
     * generator, so it only works while a media file is being built.
     */
    private void writeVmOptions(File outputFile, String content, boolean windows, Launcher2 launcher) throws BuildException2, IOException {
        logger.log("Generating VM options file " + ConsoleText.formatTitle(outputFile.getName()) + ".", false);
        writeLines(outputFile, Arrays.asList(content.split("\n")), windows);

        VmOptionsConfig vmOptionsConfig = launcher.getVmOptionsConfig();
        String entryPath = DistributionUtils.getEntryPath(launcher, this);
        // The launcher's entry path with the platform separator, e.g. "bin/app" becomes
        // "bin\app.vmoptions" on Windows.
        String vmOptionsTarget = entryPath.replace('/', File.separatorChar) + ".vmoptions";
        FileEntry entry = new FileEntry(project, vmOptionsConfig.getFileMode());
        entry.setOverwriteMode(vmOptionsConfig.getOverwriteMode());
        entry.setOverrideOverwriteMode(true);
        generator.getEntryAttributes().put(vmOptionsTarget, entry);
    }

    /**
     * Restores the original modification time after rewriting.
     */
    private void adaptVmOptionsFile(File outputFile, boolean windows) throws BuildException2 {
        logger.log("Adapting VM options file " + ConsoleText.formatTitle(outputFile.getName()) + " for cross-platform use.", false);
        long lastModified = outputFile.lastModified();
        writeLines(outputFile, readLines(outputFile), windows);
        outputFile.setLastModified(lastModified);
    }

    /**
     * readLine strips \n, \r\n or \r, so writing these lines back normalizes the endings.
     */
    private List<String> readLines(File outputFile) throws BuildException2 {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(outputFile)));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new BuildException2("Error reading VM options file " + outputFile, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return lines;
    }

    /**
     * Every line, including the last, ends with \r\n on Windows and \n otherwise.
     */
    private void writeLines(File outputFile, List<String> lines, boolean windows) throws BuildException2 {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileOutputStream(outputFile));
            for (String line : lines) {
                writer.write(line);
                if (windows) {
                    writer.write('\r');
                }
                writer.write('\n');
            }
        } catch (IOException e) {
            throw new BuildException2("Error writing VM options file " + outputFile, e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
