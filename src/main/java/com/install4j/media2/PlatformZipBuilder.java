/*
 * Builds the Windows ZIP archive media. Entries are written through a ZipArchiveWriter with '/' as
 * the path separator, the file name is the media file pattern plus ".zip", and each launcher is
 * compiled through WindowsInstallerSupport. After the content, writeExtras adds the native
 * platform files under the .install4j directory. It picks the 64-bit set only when the media's
 * bitness is ONLY_64, and the format name follows the same rule.
 */
package com.install4j.media2;

import com.launchkit.build.BuildException2;
import com.common.util.system.ProgressRange;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.FileEntry;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.MediaBuilder2;
import com.install4j.media.MediaBuilder;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.launcher2.WindowsLauncher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

public class PlatformZipBuilder extends MediaBuilder2 {
    public PlatformZipBuilder(ArchiveConfig config, MediaBuilder context) {
        super(config, context, '/');
    }

    @Override
    protected EntryWriter createArchive(OutputStream out, ProgressRange progressRange) throws IOException {
        return new ZipArchiveWriter(out, getCompressionLevel(), getContext(), getLogger(), progressRange);
    }

    @Override
    protected String getArchiveFileName() {
        return getMediaFilePattern() + ".zip";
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
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new WindowsLauncher(this);
    }

    @Override
    protected void writeExtras() throws BuildException2, IOException, InterruptedException {
        // Example: for ONLY_64 media the list holds i4jinst.dll (read from i4jinst.dll.64) and
        // i4jdel.exe, which gives the entries .install4j/i4jinst.dll and .install4j/i4jdel.exe
        // after the archive prefix.
        for (WindowsInstallerSupport.PlatformFile platformFile : WindowsInstallerSupport.getPlatformFiles(getMediaFile().getJreBitType() == Bitness.ONLY_64)) {
            getArchive().addEntry(new FileEntry(prefixed(".install4j/" + platformFile.getName()), platformFile.getFile()));
        }
    }
}
