/*
 * Describes a plain Unix archive media file as an ArchiveConfig with no settings of its own. The
 * platform is fixed as "unix", and createSettings returns a JreBundle, unlike the Mac configs'
 * NoJreConfig. createBuilder pairs this config with a TarGzPackageBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.jre.JreConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.launcher.TarGzPackageBuilder;

public class UnixArchiveConfig extends ArchiveConfig {
    public static final String UNIX_ARCHIVE = "unixArchive";

    private static final String UNIX_ARCHIVE_NAME = "Unix Archive";

    public UnixArchiveConfig(ConfigContext configContext) {
        super(configContext, UNIX_ARCHIVE);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(UNIX_ARCHIVE_NAME);
    }

    @Override
    public String getPlatform() {
        return "unix";
    }

    @Override
    public JreConfig createSettings() {
        return new JreBundle(getContext());
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new TarGzPackageBuilder(this, buildContext);
    }
}
