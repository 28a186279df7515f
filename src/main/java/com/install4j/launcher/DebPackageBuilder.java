/*
 * Builds a Debian package whose install and remove scripts begin by changing into the configured
 * install directory.
 */
package com.install4j.launcher;

import com.common.util.system.ProgressRange;
import com.install4j.archive.EntryWriter;
import com.install4j.deb.DebArchive;
import com.install4j.media.MediaBuilder;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.archive.LinuxDebConfig;

import java.io.IOException;
import java.io.OutputStream;

public class DebPackageBuilder extends LinuxPackageBuilder {
    public DebPackageBuilder(LinuxDebConfig config, MediaBuilder builder) {
        super(config, builder);
    }

    /**
     * Writes the shebang, sets I4J_INSTALL_LOCATION to the install dir without trailing slash and
     * changes into it, so later lines can use relative paths or the variable.
     */
    private void appendHeader(StringBuffer script) {
        script.append("#!/bin/sh\n");
        script.append("I4J_INSTALL_LOCATION=\"" + stripTrailingSlash(getMediaFile().getInstallDir(true)) + "\"\n");
        script.append("cd \"$I4J_INSTALL_LOCATION\"\n");
    }

    /**
     * Both headers go in when the archive is created, ahead of text appended later; the writer
     * also receives the bzip choice, naming, maintainer, dependency and description fields.
     */
    @Override
    protected EntryWriter createArchive(OutputStream outputStream, ProgressRange progress)
            throws IOException {
        appendHeader(installScript);
        appendHeader(removeScript);
        ApplicationConfig config = getProjectConfig().getGeneralSettings();
        LinuxDebConfig debConfig = (LinuxDebConfig) getMediaFile();
        return new DebArchive(outputStream, progress, getContext(), getLogger(), debConfig.isBzip(),
                config.getShortName(true),
                config.getVersion(true),
                config.getPublisher(true),
                debConfig.getMaintainerEmail(true),
                debConfig.getDependencies(true),
                debConfig.getDescription(true));
    }

    /**
     * Ends both scripts with exit 0 so they report success after all appended commands.
     */
    @Override
    protected void appendPostScript() {
        installScript.append("exit 0\n");
        removeScript.append("exit 0\n");
    }

    @Override
    protected String getArchiveFileName() {
        return getMediaFilePattern() + ".deb";
    }
}
