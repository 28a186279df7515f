/*
 * Produces a gzip-compressed tar (`.tgz`) add-on archive for macOS folder installs.
 * `createArchive` wraps the target stream in a buffered gzip stream that feeds a
 * `TarArchiveWriter`. `writeExtras` adds the helper executable under `.install4j` and then the
 * configured files. Launchers are built by `MacBundleUtil.buildInstallerFiles`, and launcher
 * parameters are written by a multi-entry launcher writer.
 */
package com.install4j.macos;

import com.common.util.system.ProgressRange;
import com.install4j.Install4JApplication;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive2.TarArchiveWriter;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.launcher2.MacMultiEntryLauncher;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.MediaBuilder;
import com.install4j.media.MediaBuilder2;
import com.launchkit.build.BuildException2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.GZIPOutputStream;

public class FolderAddOnBuilder extends MediaBuilder2 {
    public FolderAddOnBuilder(ArchiveConfig archive, MediaBuilder context) {
        super(archive, context, '/');
    }

    @Override
    protected EntryWriter createArchive(OutputStream outputStream, ProgressRange progressRange) throws IOException {
        // Buffering sits below the gzip stream, so compressed output reaches the target in larger
        // writes.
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
        // The helper file keeps its own name inside `.install4j`, passes through `prefixed`, and
        // gets mode 0755.
        getArchive().addEntry(new FileEntry(prefixed(".install4j/" + absoluteI4jFile.getName()), 0755, absoluteI4jFile));

        addConfiguredFiles();
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 macLauncherConfig, ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        // Returns the `.vmoptions` file when one was written for a command-line launcher,
        // otherwise an empty set.
        return MacBundleUtil.buildInstallerFiles(macLauncherConfig, this);
    }

    @Override
    public String getFormatName() {
        return "macos";
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new MacMultiEntryLauncher(this);
    }
}
