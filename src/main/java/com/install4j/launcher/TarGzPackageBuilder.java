/*
 * Builds the plain Unix .tar.gz media file, using the shared Unix launcher and link handling with
 * no install or remove scripts.
 */
package com.install4j.launcher;

import com.common.util.system.ProgressRange;
import com.install4j.archive.EntryWriter;
import com.install4j.archive2.TarArchiveWriter;
import com.install4j.config.archive.UnixArchiveConfig;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.build.launcher2.UnixParamsFileWriter;
import com.install4j.media.MediaBuilder;
import com.launchkit.build.BuildException2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class TarGzPackageBuilder extends UnixPackageBuilder {
    private static final String PLATFORM_NAME3 = "unix";

    public TarGzPackageBuilder(UnixArchiveConfig archiveConfig, MediaBuilder builder) {
        super(archiveConfig, builder);
    }

    /**
     * Entries are compressed as they are written, because the tar writer streams straight into a
     * buffered gzip stream over the output.
     */
    @Override
    protected EntryWriter createArchive(OutputStream o, ProgressRange pr) throws IOException {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(o));
        return new TarArchiveWriter(gzipOutputStream, pr, getContext(), getLogger());
    }

    /**
     * A media file pattern of myapp gives myapp.tar.gz.
     */
    @Override
    protected String getArchiveFileName() {
        return getMediaFilePattern() + ".tar.gz";
    }

    @Override
    public String getFormatName() {
        return "unix";
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new UnixParamsFileWriter(this);
    }
}
