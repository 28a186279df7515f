/*
 * Builds one media archive file. Launchers are compiled over the first 5% of the progress range,
 * then writeArchive streams entries into an archive writer that the subclass creates for its
 * format and file name. Entries follow a fixed order: each parent directory of the installation
 * prefix, the prefix itself, the .install4j runtime directory with first-run data, subclass extras
 * and the runtime jar when there are launchers, the output directory tree and its external
 * resource directories, and an optional bundled JRE. The archive field is only set once
 * writeArchive has begun, so getArchive and addConfiguredFiles only work from calls made during
 * it, such as writeExtras or finishArchive.
 */
package com.install4j.media;

import com.app.PreferenceStore;
import com.launcher.config.ExternalResource;
import com.launchkit.build.BuildException2;
import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.archive.TarExtractor;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.files.FileEntry;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.launcher.Launcher2;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.CustomCodeBuilder;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileModeFilter;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.fileset.MapBasedFileModes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.util.Collections;
import java.util.List;

public abstract class MediaBuilder2 extends AbstractLauncherBuilder {
    /**
     * Relative directory name used both under the output directory, as the build directory, and
     * under the installation prefix inside the archive.
     */
    private static final String RUNTIME_DIR = ".install4j/";
    private com.install4j.archive.EntryWriter archive;
    /**
     * Separator used inside archive entry names; kept as a char for indexOf scans and as a string
     * for the suffix check.
     */
    private char separator;
    private String separatorString;
    private FileModeFilter fileMapper = null;

    protected MediaBuilder2(ArchiveConfig config, MediaBuilder c, char separator) {
        super(config, c);
        this.separator = separator;
        separatorString = Character.toString(separator);
    }

    /**
     * Subclass hook that wraps the digest-computing media stream in a format-specific writer; the
     * returned writer becomes the archive field used by every later step.
     */
    protected abstract com.install4j.archive.EntryWriter createArchive(OutputStream out, ProgressRange pr) throws IOException;

    protected abstract String getArchiveFileName();

    /**
     * Runs between the first-run marker and the runtime jar, and only when the media has
     * launchers, so subclasses can add their own entries there.
     */
    protected abstract void writeExtras() throws BuildException2, IOException, InterruptedException;

    protected com.install4j.archive.EntryWriter getArchive() {
        return archive;
    }

    /**
     * Overridable last step; it runs before the media stream is closed.
     */
    protected void finishArchive() throws IOException, BuildException2, InterruptedException {
        archive.finish();
    }

    protected String getInstallDirPrefix() {
        // Makes the install directory end with the separator, e.g. "opt/app" becomes "opt/app/"
        // while "opt/app/" is kept, so entry names can be built by plain concatenation.
        return getMediaFile().getInstallDir(true) + (getMediaFile().getInstallDir(true).endsWith(separatorString) ?"" : separatorString);
    }

    @Override
    public final File buildMediaFile(ProgressRange pr) throws BuildException2, InterruptedException, IOException {
        // The first 5% of the caller's progress goes to launcher compilation and the rest to
        // writing the archive.
        compileLaunchers(new ProgressRange(0f, 0.05f, pr));
        return writeArchive(new ProgressRange(0.05f, 1f, pr));
    }

    private File writeArchive(ProgressRange pr) throws BuildException2, IOException, InterruptedException {
        // Created on the first build from the attribute map and output directory, then reused by
        // every later build of this instance.
        if (fileMapper == null) fileMapper = new MapBasedFileModes(getAttributes(), getOutputDirectory());
        PreferenceStore logger = getLogger();
        logger.putBoolean("Creating media file: ", false);
        logger.remove("  ");
        try {
            File mediaFile = new File(getContext().getSetDir(), getArchiveFileName());
            logger.putBoolean("Creating archive " + ConsoleText.formatTitle(mediaFile.getPath()), true);

            DigestOutputStream mediaStream = new DigestOutputStream(new FileOutputStream(mediaFile), messageDigest);
            boolean completed = false;
            try {
                mediaStream.on(getProjectConfig().getGeneralSettings().isCreateMd5Sums());

                // When a JRE is bundled, file entries report into 20%–100% of this range, leaving
                // 0%–20% for addJre.
                archive = createArchive(mediaStream, progressFor(pr));

                logger.remove("  ");
                try {
                    String installDir = getInstallDirPrefix();
                    int offset = -1;
                    // adds an entry for every parent directory of the installation directory
                    for (int i = installDir.indexOf(separator, offset + 1); i > 0 && i < installDir.length() - 1; i = installDir.indexOf(separator, i + 1)) {
                        archive.addEntry(new com.install4j.archive.FileEntry(installDir.substring(0, i), fileMapper.getFileMode(getOutputDirectory()), getOutputDirectory()));
                    }
                    archive.addEntry(new com.install4j.archive.FileEntry(installDir, fileMapper.getFileMode(getOutputDirectory()), getOutputDirectory()));
                    if (getLaunchers().size() > 0) {
                        archive.addEntry(new com.install4j.archive.FileEntry(prefixed(RUNTIME_DIR), fileMapper.getFileMode(getOutputDirectory()), getOutputDirectory()));
                        // The marker and custom code are built into the build directory first,
                        // subclass extras follow, and the runtime jar is added only after
                        // shrinkRuntime has run.
                        writeFirstRunMarker();
                        writeExtras();
                        shrinkRuntime();
                        File runtimeJar = getRuntimeJarFile();
                        archive.addEntry(new com.install4j.archive.FileEntry(prefixed(RUNTIME_DIR + "i4jruntime.jar"), fileMapper.getFileMode(runtimeJar), runtimeJar));
                    }
                    addScriptFiles();
                    // The JRE gets the first 20% of the range, the part progressFor left free.
                    addJre(new ProgressRange(0f, 0.2f, pr));
                    logger.putBoolean("Compressing files", false);
                    finishArchive();
                } finally {
                    logger.clear();
                }
                // Set only after finishArchive succeeds; any exception before it leaves it false,
                // so the partial media file is deleted once the stream is closed.
                completed = true;
            } finally {
                try {
                    mediaStream.close();
                } finally {
                    if (!completed) mediaFile.delete();
                }
            }
            return mediaFile;
        } finally {
            logger.clear();
        }
    }

    private void addScriptFiles() throws IOException, InterruptedException {
        // Walks the whole output directory under the installation prefix, then each direct
        // subdirectory whose name starts with ".i4j_external_", mapping its contents to the same
        // prefix.
        FileTreeWalker.walkFiles(archive, getOutputDirectory(), getInstallDirPrefix(), true, fileMapper, getContext(), separator);
        for (File child : getOutputDirectory().listFiles()) {
            if (child.isDirectory() && child.getName().startsWith(".i4j_external_")) {
                FileTreeWalker.walkFiles(archive, child, getInstallDirPrefix(), true, fileMapper, getContext(), separator);
            }
        }
    }

    private ProgressRange progressFor(ProgressRange pr) {
        final ProgressRange addFileProgress;
        // Without a bundled JRE the whole range goes to file entries; with one, only the upper
        // 80%.
        if (!getMediaFile().getPlatformConfig().hasIncludedJre()) {
            addFileProgress = pr;
        } else {
            addFileProgress = new ProgressRange(0.2f, 1f, pr);
        }
        return addFileProgress;
    }

    private void addJre(ProgressRange pr) throws IOException, InterruptedException {
        if (getMediaFile().getPlatformConfig().hasIncludedJre()) {
            JreBundle jreBundle = (JreBundle) getMediaFile().getPlatformConfig();

            DistributionUtils.checkJreVersion(getContext(), getMediaFile());

            getLogger().putBoolean("Adding JRE (" + jreBundle.getIncludedJre(true) + ")", false);

            // An empty scratch directory in the set directory; its file mode is used for the
            // "jre/" directory entry and it is handed to TarExtractor, which adds the resolved
            // JRE's contents under the "jre/" prefix.
            final File tempDir = new File(getContext().getSetDir(), "jre_temp");
            tempDir.mkdir();
            File jreDir = getContext().resolveFile(jreBundle.getIncludedJre(true));
            archive.addEntry(new com.install4j.archive.FileEntry(getInstallDirPrefix() + "jre/", fileMapper.getFileMode(tempDir), tempDir));
            TarExtractor.extract(archive, jreDir, getInstallDirPrefix() + "jre/", tempDir, separator, pr, getLogger(), getContext());
        }
    }

    private void writeFirstRunMarker() throws IOException, InterruptedException, BuildException2 {
        File buildDir = getBuildDirectory();
        buildDir.mkdirs();
        File marker = new File(buildDir, "firstrun");
        // The "firstrun" file is copied from the application's first-run directory into
        // output/.install4j/, and its attribute is keyed by its path relative to the output
        // directory.
        FileCopier.copyFile(new File(Install4JApplication.getInstance().getFirstRunDir(), "firstrun"), marker);

        getAttributes().put(DistributionUtils.getRelativePath(marker, getOutputDirectory()), new FileEntry(getContext().getProject(), "666"));
        // Custom code is built into the same build directory after the marker is in place.
        new CustomCodeBuilder(true, false, getContext(), createContentBuilder()).build(buildDir, getFileMappings(), getLaunchers(), getApplications());
    }

    @Override
    protected File getBuildDirectory() {
        // Built runtime files therefore sit in the output directory's .install4j folder.
        return new File(getOutputDirectory(), RUNTIME_DIR);
    }

    protected final String prefixed(String fileName) {
        // Joins the separator-terminated prefix with a relative name, e.g. "opt/app/" and
        // ".install4j/" give "opt/app/.install4j/".
        return getInstallDirPrefix() + fileName;
    }

    private void addConfiguredFile(Launcher2 launcher) throws IOException, InterruptedException {
        final ExternalResource externalResource = launcher.getLauncherSettings().getSplashScreen();
        // Only a valid splash-screen resource is added; its canonical image file is stored under
        // the runtime directory with the resource's target name.
        if (externalResource.isValid()) {
            final File exportedFile = resolveCanonicalFile(externalResource.getImageFile(true), externalResource);
            com.install4j.archive.FileEntry exportedFileEntry = new com.install4j.archive.FileEntry(prefixed(RUNTIME_DIR) + externalResource.getTargetName(),
                    fileMapper.getFileMode(exportedFile), exportedFile);
            archive.addEntry(exportedFileEntry);
        }
    }

    /**
     * Needs the archive and file-mode filter that writeArchive sets, so it must be called while
     * the archive is being written, for example from writeExtras.
     */
    protected final void addConfiguredFiles() throws IOException, InterruptedException {
        for (Launcher2 launcher : getLaunchers()) {
            addConfiguredFile(launcher);
        }
    }

    @Override
    public List<ContentFile> getAdditionalFiles() {
        // This builder adds no extra content files; the list is the shared immutable empty list.
        return Collections.emptyList();
    }

    protected FileModeFilter getFileMapper() {
        // Null until writeArchive has run for the first time.
        return fileMapper;
    }


}
