/*
 * A DMG installer for folder-style macOS media. It inherits all disk-image packaging from
 * `DmgInstallerBuilder` and only supplies the multi-entry launcher writer and the shared folder
 * launcher build in `MacBundleUtil`.
 */
package com.install4j.macos;

import com.common.util.system.ProgressRange;
import com.launchkit.build.BuildException2;
import com.install4j.config.archive.MacFolderConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.launcher2.MacMultiEntryLauncher;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.util.Collection;

public class FolderInstallerBuilder extends DmgInstallerBuilder {

    public FolderInstallerBuilder(MacFolderConfig archive, MediaBuilder context) {
        super(archive, context);
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new MacMultiEntryLauncher(this);
    }

    @Override
    protected Collection<File> buildLauncher(Launcher2 macLauncherConfig, ProgressRange progressRange) throws BuildException2, InterruptedException {
        // Any `IOException` from the build arrives here already wrapped in `BuildException2`.
        return MacBundleUtil.buildInstallerFiles(macLauncherConfig, this);
    }
}
