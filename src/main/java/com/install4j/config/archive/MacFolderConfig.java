/*
 * Describes a Mac OS X folder installer media file as an InstallerArchive with no extra fields. It
 * fixes the platform as "macos" and uses a NoJreConfig for JRE settings. createBuilder pairs this
 * config with a FolderInstallerBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreConfig;
import com.install4j.config.jre.NoJreConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.macos.FolderInstallerBuilder;

public class MacFolderConfig extends InstallerArchive {
    public static final String MACOS_FOLDER = "macosFolder";

    private static final String MAC_FOLDER_NAME = "Mac OS X Folder";

    public MacFolderConfig(ConfigContext configContext) {
        super(configContext, MACOS_FOLDER);
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder buildContext) {
        return new FolderInstallerBuilder(this, buildContext);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(MAC_FOLDER_NAME);
    }

    @Override
    public String getPlatform() {
        return "macos";
    }

    @Override
    public JreConfig createSettings() {
        return new NoJreConfig(getContext());
    }
}
