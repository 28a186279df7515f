/*
 * Describes a Mac OS X folder archive media file as an ArchiveConfig with no settings of its own.
 * The platform is fixed as "macos", and createSettings supplies a NoJreConfig rather than a
 * bundled or downloaded JRE. createBuilder pairs this config with a FolderAddOnBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.NoJreConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.macos.FolderAddOnBuilder;

public class MacFolderArchiveConfig extends ArchiveConfig {
    public static final String MACOS_FOLDER_ARCHIVE = "macosFolderArchive";

    private static final String MAC_FOLDER_ARCHIVE_NAME = "Mac OS X Folder Archive";

    public MacFolderArchiveConfig(ConfigContext configContext) {
        super(configContext, MACOS_FOLDER_ARCHIVE);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(MAC_FOLDER_ARCHIVE_NAME);
    }

    @Override
    public String getPlatform() {
        return "macos";
    }

    @Override
    public JreConfig createSettings() {
        return new NoJreConfig(getContext());
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new FolderAddOnBuilder(this, buildContext);
    }
}
