/*
 * Builds an RPM package whose install and remove scripts begin with relocation handling, with the
 * package metadata set on an RpmWriter.
 */
package com.install4j.launcher;

import com.common.util.system.ProgressRange;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.rpm.RpmWriter;
import com.install4j.media.MediaBuilder;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.archive.LinuxRpmConfig;

import java.io.IOException;
import java.io.OutputStream;

public class RpmBuilder extends LinuxPackageBuilder {
    public RpmBuilder(LinuxRpmConfig config, MediaBuilder builder) {
        super(config, builder);
    }

    /**
     * RPM sets RPM_INSTALL_PREFIX0 to the first relocatable prefix; when it is empty the
     * configured install dir is used, and the install script also prints a relocation notice.
     */
    private void appendRelocationScript(StringBuffer script, boolean writeRelocErrorMessage) {
        script.append("if [ \"$RPM_INSTALL_PREFIX0\" = \"\" ]\n");
        script.append("then\n");
        script.append("RPM_INSTALL_PREFIX0=\"" + stripTrailingSlash(getMediaFile().getInstallDir(true)) + "\"\n");
        if (writeRelocErrorMessage) {
            script.append("echo \"Relocation is broken in this rpm release.\n");
            script.append("If you specified a relocation, please reinstall the package\n");
            script.append("with the default settings\".\n");
        }
        script.append("fi\n");
        script.append("I4J_INSTALL_LOCATION=\"$RPM_INSTALL_PREFIX0\"\n");
        script.append("cd \"$I4J_INSTALL_LOCATION\"\n");
    }

    @Override
    protected EntryWriter createArchive(OutputStream os, ProgressRange pr) throws IOException {
        appendRelocationScript(installScript, true);
        appendRelocationScript(removeScript, false);
        // In RPM scriptlets $1 counts the package instances left, so 0 means a full erase rather
        // than an upgrade; appendPostScript closes this if.
        removeScript.append("if [ \"$1\" = \"0\" ] ; then\n");
        ApplicationConfig config = getProjectConfig().getGeneralSettings();
        LinuxRpmConfig rpmConfig = (LinuxRpmConfig) getMediaFile();
        getLogger().putBoolean("Writing RPM meta data", true);
        // Release is fixed at 1, and the prefix set below is the same install dir the scripts fall
        // back to.
        RpmWriter rpmWriter = new RpmWriter(config.getShortName(true), config.getVersion(true), "1", rpmConfig.getOs(true), rpmConfig.getArch(true), getArchiveFileName(), os, getContext(), getLogger(), pr);
        rpmWriter.setPrefix(getMediaFile().getInstallDir(true));
        rpmWriter.setPackager(config.getPublisher(true));
        rpmWriter.setUrl(config.getPublisherWeb(true));
        rpmWriter.setDistribution(config.getFullName(true));
        return rpmWriter;
    }

    @Override
    protected void appendPostScript() {
        removeScript.append("fi\n");
    }

    @Override
    protected String getArchiveFileName() {
        return getMediaFilePattern() + ".rpm";
    }
}
